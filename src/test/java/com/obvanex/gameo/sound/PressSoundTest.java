/*
 * Checks that pressing an `AppViewComponent` plays one bubble sound through `SoundManager`'s
 * `SoundPool` after a delay. A press cancelled before the delay plays nothing, and so does any
 * press while sounds are off. The private pool is read by reflection, and playbacks are counted
 * across all four bubble resources.
 */
package com.obvanex.gameo.sound;

import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.remoteconfig.RemoteConfig;
import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.ui.activities.UserVoiceActivity;
import com.obvanex.gameo.ui.views.AppViewComponent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PressSoundTest extends AppTestCase {

	/**
	 * A press may play any one of these four, so `played` sums the playbacks of all of them.
	 */
	private static final int[] BUBBLES = { R.raw.bubble_pop_v1, R.raw.bubble_pop_v2, R.raw.bubble_pop_v3, R.raw.bubble_pop_v4 };

	@Test
	public void aPressPlaysOneBubbleAfterItsDelayOnlyWhileSoundsAreOn() throws Exception {
		Field poolField = SoundManager.class.getDeclaredField("soundPool");
		poolField.setAccessible(true);
		// The field stays null until `SoundManager` creates its pool, so the looper runs until it
		// is set.
		waitFor(() -> poolField.get(SoundManager.getInstance()) != null);
		ShadowSoundPool pool = shadowOf((SoundPool) poolField.get(SoundManager.getInstance()));
		UserVoiceActivity activity = Robolectric.buildActivity(UserVoiceActivity.class).setup().get();
		AppViewComponent tile = new AppViewComponent(activity, 96);

		touch(tile, MotionEvent.ACTION_DOWN);
		// Silent at 150 ms but played once by 250 ms, so the delay after the down event lies
		// between these two times.
		idle(150);
		assertEquals(0, played(pool));
		idle(100);
		assertEquals(1, played(pool));
		touch(tile, MotionEvent.ACTION_UP);

		// Clears the record so the next counts start from zero.
		pool.clearPlayed();
		touch(tile, MotionEvent.ACTION_DOWN);
		// A cancel right after the down event, well within 500 ms, must drop the pending sound.
		touch(tile, MotionEvent.ACTION_CANCEL);
		idle(500);
		assertEquals(0, played(pool));

		RemoteConfig.getInstance().setSoundEffectEnabled(false);
		touch(tile, MotionEvent.ACTION_DOWN);
		idle(500);
		assertEquals(0, played(pool));
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same current uptime, at point 10,10 with no meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static int played(ShadowSoundPool pool) {
		int count = 0;
		for (int bubble : BUBBLES) {
			// `getResourcePlaybacks` lists each play of that raw resource.
			count += pool.getResourcePlaybacks(bubble).size();
		}
		return count;
	}
}
