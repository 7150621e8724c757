package com.obvanex.gameo.testing;

import android.support.v4.app.FragmentActivity;

import com.obvanex.gameo.feed.EFeedProviderType;
import com.obvanex.gameo.feed.items.AdFeedItem;
import com.obvanex.gameo.feed.items.FeedItem;
import com.obvanex.gameo.feed.providers.MonetizableFeedProvider;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.monetization.MonetizableAppsManager;
import com.obvanex.gameo.utils.ApplicationInitializer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * What a caller of the app's components stands on: a plain support activity with the app's theme,
 * and the monetizable feed's banners that its components show.
 */
public final class ComponentHost {

	private ComponentHost() {
	}

	public static FragmentActivity activity() {
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
		controller.get().setTheme(R.style.AppTheme);
		return controller.setup().get();
	}

	/** The monetizable feed's apps as banners, once start-up has the feed, as the feed provider gives them. */
	public static List<AdFeedItem> banners() throws Exception {
		AppTestCase.waitFor(ApplicationInitializer.INSTANCE::isReady);
		List<AdFeedItem> banners = new ArrayList<>();
		new MonetizableFeedProvider(EFeedProviderType.MC_APPS, MonetizableAppsManager.getInstance().getApps()).load(feed -> {
			for (FeedItem item : feed.getItems()) {
				banners.add((AdFeedItem) item);
			}
		});
		return banners;
	}
}
