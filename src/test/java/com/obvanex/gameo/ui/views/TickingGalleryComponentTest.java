/*
 * Drives a ticking gallery of banners by running the main looper and the shadow clock by hand, and
 * reads the selected position at set times. Each read falls between two ticks. The test checks
 * that the selection moves to the last position, turns back to the first and moves forward again,
 * and that a held touch stops the ticks until the touch is released. idle moves time forward, and
 * touch sends one motion event to the gallery's middle.
 */
package com.obvanex.gameo.ui.views;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.obvanex.gameo.adapters.BannerAdapter;
import com.obvanex.gameo.feed.items.AdFeedItem;
import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.testing.ComponentHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TickingGalleryComponentTest extends AppTestCase {

	@Test
	public void galleryTicksToItsEndAndBackAndPausesWhileTouched() throws Exception {
		List<AdFeedItem> banners = ComponentHost.banners();
		FragmentActivity activity = ComponentHost.activity();
		BannerAdapter adapter = new BannerAdapter(activity, 120);
		adapter.addItems(banners);
		TickingGalleryComponent gallery = new TickingGalleryComponent(activity);
		gallery.setAdapter(adapter);
		activity.setContentView(gallery);

		// ticks come every 3 s; each position is read half way between two
		idle(1500);
		List<Integer> positions = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			idle(3000);
			positions.add(gallery.getSelectedItemPosition());
		}
		// Ticks at 3, 6, 9, 12 and 15 s, read at 4.5, 7.5, 10.5, 13.5 and 16.5 s, give 1, 2, 1, 0,
		// 1. The gallery reverses at each end instead of wrapping around.
		assertEquals(Arrays.asList(1, 2, 1, 0, 1), positions);

		touch(gallery, MotionEvent.ACTION_DOWN);
		// Held down for 9 s, three tick periods, the selection stays at 1.
		idle(9000);
		assertEquals(1, gallery.getSelectedItemPosition());
		touch(gallery, MotionEvent.ACTION_UP);
		// After the release, 4.5 s covers one more tick, and the selection moves forward from 1 to
		// 2, the direction it had before the touch.
		idle(4500);
		assertEquals(2, gallery.getSelectedItemPosition());
	}

	/**
	 * Runs the main looper for the given time. The gallery's fling posts itself again at once until
	 * its scroller ends, so the clock moves on a millisecond with each task, as frames would.
	 */
	private static void idle(long ms) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = SystemClock.uptimeMillis() + ms;
		// A next task time of 0 means the queue is empty. Tasks due after end stay queued for a
		// later call.
		while (looper.getNextScheduledTaskTime().toMillis() > 0 && looper.getNextScheduledTaskTime().toMillis() <= end) {
			// A task that posts itself again with no delay would otherwise always be due at the
			// same instant, and the loop would never reach end.
			ShadowSystemClock.advanceBy(Duration.ofMillis(1));
			looper.runOneTask();
		}
		// Finishes at start plus ms even when no task ran, so idle calls add up to the totals the
		// test states. The last step can leave the clock a millisecond past end, so the difference
		// is clamped at 0.
		ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
	}

	private static void touch(TickingGalleryComponent gallery, int action) {
		long now = SystemClock.uptimeMillis();
		// One event, stamped with the current clock, at half the gallery's width and 60 px from
		// its top.
		gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, action, gallery.getWidth() / 2f, 60, 0));
	}
}
