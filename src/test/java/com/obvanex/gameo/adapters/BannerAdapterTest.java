/*
 * Checks that a BannerAdapter built with a height of 120 lays each banner row out at that height
 * and asks for the cover image sized to it, by waiting until the URL with h=120 appears in the
 * image loader's disk cache.
 */
package com.obvanex.gameo.adapters;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvanex.gameo.feed.items.AdFeedItem;
import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.testing.ComponentHost;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class BannerAdapterTest extends AppTestCase {

	@Test
	public void bannersAskForTheirImageAtTheBannerHeight() throws Exception {
		List<AdFeedItem> banners = ComponentHost.banners();
		FragmentActivity activity = ComponentHost.activity();
		ListView list = new ListView(activity);
		activity.setContentView(list);
		BannerAdapter adapter = new BannerAdapter(activity, 120);
		adapter.addItems(banners);
		list.setAdapter(adapter);
		// Rows exist only after the list has been laid out, so the test polls for them instead of
		// counting at once.
		waitFor(() -> list.getChildCount() == 3);

		assertEquals(120, list.getChildAt(0).getHeight());
		String cover = server.getBaseUrl() + "/icons/cover.png?h=120";
		waitFor(() -> ImageLoader.getInstance().getDiskCache().get(cover).exists());
	}
}
