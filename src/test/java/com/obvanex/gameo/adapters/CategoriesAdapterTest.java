/*
 * Shows CategoriesAdapter in a real ListView once start-up is done. Three categories in two
 * columns fill two rows, with the odd one's spare cell hidden, and each card's image is fetched at
 * the computed column width. A tap on a card opens CategoriesInfiniteAppsActivity for that one
 * category, but only if the press is released on the card.
 */
package com.obvanex.gameo.adapters;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ironsource.hoolappapis.a.a;
import com.ironsource.hoolappapis.objects.d;
import com.ironsource.hoolappapis.objects.f;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.testing.ComponentHost;
import com.obvanex.gameo.ui.activities.CategoriesInfiniteAppsActivity;
import com.obvanex.gameo.utils.ApplicationInitializer;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CategoriesAdapterTest extends AppTestCase {

	@Test
	public void categoryCardsComeInRowsAndATapOpensTheCategorysGrid() throws Exception {
		// The categories are read only after start-up reports ready.
		waitFor(ApplicationInitializer.INSTANCE::isReady);
		d tables = a.a().b();
		FragmentActivity activity = ComponentHost.activity();
		ListView list = new ListView(activity);
		activity.setContentView(list);
		// two columns of 480 px with 8 px spacing: images 480 / 2 - 3 * 8 = 216 px wide
		CategoriesAdapter adapter = new CategoriesAdapter(activity, 2, 8, 1.5, 480);
		adapter.addCategories(new f[]{tables.b(11)[0], tables.b(12)[0], tables.b(13)[0]});
		list.setAdapter(adapter);
		waitFor(() -> list.getChildCount() == 2);

		ViewGroup lastRow = (ViewGroup) list.getChildAt(1);
		assertEquals("Arcade", ((TextView) lastRow.getChildAt(0).findViewById(R.id.categoryListItem_titleTV)).getText().toString());
		// Three categories in two columns leave one card in the second row; its spare cell stays
		// in the row but is hidden.
		assertEquals(View.INVISIBLE, lastRow.getChildAt(1).getVisibility());
		String image = server.getBaseUrl() + "/icons/red.png?w=216";
		waitFor(() -> ImageLoader.getInstance().getDiskCache().get(image).exists());

		View racing = ((ViewGroup) list.getChildAt(0)).getChildAt(1);
		// a press that slides off the card opens nothing; one released on it, on the title, does
		touch(racing, MotionEvent.ACTION_DOWN, 10);
		// Releasing 10 px below the card's bottom counts as sliding off, so no activity may start.
		touch(racing, MotionEvent.ACTION_UP, racing.getHeight() + 10);
		assertNull(shadowOf(activity).getNextStartedActivity());
		touch(racing, MotionEvent.ACTION_DOWN, racing.getHeight() - 5);
		touch(racing, MotionEvent.ACTION_UP, racing.getHeight() - 5);
		Intent grid = shadowOf(activity).getNextStartedActivity();
		assertEquals(CategoriesInfiniteAppsActivity.class.getName(), grid.getComponent().getClassName());
		// The grid gets the tapped category's id as a one-element array, and its title for the
		// action bar.
		assertArrayEquals(new int[]{12}, grid.getIntArrayExtra("com.obvanex.gameo.EXTRA_APP_HOLDER_IDS"));
		assertEquals("Racing", grid.getStringExtra("com.obvanex.gameo.EXTRA_ACTIONBAR_TITLE"));
	}

	/**
	 * Sends one touch event at x = 10 and the given y straight to the view, with down time and
	 * event time both now.
	 */
	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}
}
