/*
 * Drives the infinite app-grid screens (charts, categories, similar games) against a test server
 * and checks their tabs, the apps each tab shows, badges, paging and retry, taps, and analytics.
 * start() waits for ApplicationInitializer and launches the activity with the holder ids, whose
 * count sets the number of tabs. The helpers reach into the pager's fragments to read the
 * LoadMoreListView adapters. Each adapter row is an ArrayItem of several AppObjects, which
 * shownApps flattens into package ids. Loading is asynchronous, so assertions on shown apps run
 * after a waitFor on their count.
 */
package com.obvanex.gameo.grid;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.ironsource.hoolappapis.api.callback.ApiCallback;
import com.ironsource.hoolappapis.objects.ApiResultPage;
import com.ironsource.hoolappapis.objects.AppObject;
import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.adapters.typed.ArrayItem;
import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.testing.Device;
import com.obvanex.gameo.testing.Views;
import com.obvanex.gameo.ui.activities.CategoriesInfiniteAppsActivity;
import com.obvanex.gameo.ui.activities.ChartsInfiniteAppsActivity;
import com.obvanex.gameo.ui.activities.SimilarGamesActivity;
import com.obvanex.gameo.ui.views.LoadMoreListView;
import com.obvanex.gameo.utils.ApplicationInitializer;
import com.obvanex.gameo.utils.PagerSlidingTabStrip;
import com.obvanex.gameo.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GridScreensTest extends AppTestCase {

	/**
	 * Intent extra carrying the holder ids. The screen makes one tab per id.
	 */
	static final String HOLDER_IDS = "com.obvanex.gameo.EXTRA_APP_HOLDER_IDS";
	static final String EXAMPLE = "com.example.";

	@Test
	public void chartsGridShowsATabPerChartAndItsFirstPage() throws Exception {
		Device.install(EXAMPLE + "cascadepuzzle", "CascadePuzzle");
		Activity activity = start(ChartsInfiniteAppsActivity.class, new Intent().putExtra(HOLDER_IDS, new int[] { 6, 7 }));

		assertEquals(asList("Top free", "Top paid"), tabTitles(activity));
		// Both tabs load their first pages asynchronously, so the test waits for both counts
		// before comparing.
		waitFor(() -> shownApps(activity, 0).size() == 5 && shownApps(activity, 1).size() == 4);
		assertEquals(apps("cascadepuzzle", "dunedash", "wordlattice", "pixelorbit", "notepilot"), shownApps(activity, 0));
		assertEquals(apps("gridmind", "turborivets", "starhopper", "unitsnap"), shownApps(activity, 1));

		// Installed and paid apps carry their badge, a free one none
		assertEquals(R.drawable.badge_app_installed, badge(activity, 0, 0));
		// badge() returns 0 when the badge view is hidden.
		assertEquals(0, badge(activity, 0, 1));
		assertEquals(R.drawable.badge_app_paid, badge(activity, 1, 0));

		// A tap on a tab shows its page, marks the tab and tracks that page's screen
		PagerSlidingTabStrip strip = (PagerSlidingTabStrip) activity.findViewById(R.id.infinityAppGrid_tabStrip);
		strip.getTabsContainer().getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.infinityAppGrid_pager)).getCurrentItem());
		assertTrue(strip.getTabsContainer().getChildAt(1).isSelected());
		// The tracker is a private field, so reflection reads the screen name it last set, stored
		// under "&cd".
		Field tracker = GoogleAnalyticsManager.class.getDeclaredField("tracker");
		tracker.setAccessible(true);
		assertEquals("infinity grid - 'Top paid'", ((Tracker) tracker.get(GoogleAnalyticsManager.getInstance())).get("&cd"));
	}

	@Test
	public void categoriesGridShowsTopFreeAndTopPaidOfTheCategory() throws Exception {
		// A single holder id gives one category, whose screen still shows two tabs, and the title
		// extra becomes the activity title.
		Activity activity = start(CategoriesInfiniteAppsActivity.class, new Intent().putExtra(HOLDER_IDS, new int[] { 11 })
				.putExtra("com.obvanex.gameo.EXTRA_ACTIONBAR_TITLE", "Puzzle"));

		assertEquals("Puzzle", activity.getTitle().toString());
		assertEquals(asList("Top free", "Top paid"), tabTitles(activity));
		waitFor(() -> shownApps(activity, 0).size() == 3 && shownApps(activity, 1).size() == 1);
		assertEquals(apps("cascadepuzzle", "wordlattice", "bubblevault"), shownApps(activity, 0));
		assertEquals(apps("gridmind"), shownApps(activity, 1));
	}

	@Test
	public void similarGamesGridShowsTheAppsSharingACategory() throws Exception {
		Activity activity = start(SimilarGamesActivity.class, new Intent()
				.putExtra("com.obvanex.gameo.EXTRA_SIMILAR_GAMES_PACKAGE_NAME", EXAMPLE + "cascadepuzzle")
				.putExtra("com.obvanex.gameo.EXTRA_SIMILAR_GAMES_APP_NAME", "Cascade Puzzle"));

		assertEquals("Cascade Puzzle", activity.getTitle().toString());
		assertEquals(asList("Similar games"), tabTitles(activity));
		waitFor(() -> shownApps(activity, 0).size() == 3);
		assertEquals(apps("gridmind", "wordlattice", "bubblevault"), shownApps(activity, 0));
	}

	/** One column of two rows: pages of four apps (two screens), the chart's fifth alone on the second. */
	@Test
	@Config(qualifiers = "w90dp-h280dp")
	public void scrollingLoadsPagesUntilAShortOneAndAFailedPageOffersARetry() throws Exception {
		Activity activity = start(ChartsInfiniteAppsActivity.class, new Intent().putExtra(HOLDER_IDS, new int[] { 6 }));
		waitFor(() -> shownApps(activity, 0).size() == 4);

		// With the server down the next page fails
		stopServer();
		// Selecting row 3 scrolls to the last loaded row, which asks for the next page.
		list(activity).getListView().setSelection(3);
		waitFor(() -> shown(retry(activity)));
		// The failed page adds no apps and keeps the first four.
		assertEquals(4, shownApps(activity, 0).size());

		restartServer();
		// The retry runs after the server restarts, loading the fifth app, which is alone on its
		// page.
		retry(activity).performClick();
		waitFor(() -> shownApps(activity, 0).size() == 5);
		assertEquals(apps("cascadepuzzle", "dunedash", "wordlattice", "pixelorbit", "notepilot"), shownApps(activity, 0));
		assertFalse(shown(retry(activity)));

		// The short page ended the paging: at the end no page is asked for (it would fail). The
		// SDK answers in order, so once a later request has failed, any page asked would have too.
		stopServer();
		list(activity).getListView().setSelection(4);
		// Idling the main looper lets any page request triggered by the scroll be sent before the
		// server's state is probed.
		shadowOf(Looper.getMainLooper()).idle();
		// A one-element array lets the anonymous callback set a flag that the waitFor lambda can
		// read.
		boolean[] answered = { false };
		com.ironsource.hoolappapis.a.a.a().c(EXAMPLE + "gridmind", 1, null, null, new ApiCallback<List<ApiResultPage<com.ironsource.hoolappapis.objects.a>>>() {
			@Override
			public void onSuccess(List<ApiResultPage<com.ironsource.hoolappapis.objects.a>> result) {
			}

			@Override
			public void onFailure() {
				answered[0] = true;
			}
		});
		waitFor(() -> answered[0]);
		// With the server down, a page request would have failed and shown the retry, so a hidden
		// retry shows none was made.
		assertFalse(shown(retry(activity)));
	}

	@Test
	public void aTapLaunchesAnInstalledAppAndOpensTheStorePageOfAnother() throws Exception {
		Device.install(EXAMPLE + "cascadepuzzle", "CascadePuzzle");
		Activity activity = start(ChartsInfiniteAppsActivity.class, new Intent().putExtra(HOLDER_IDS, new int[] { 6 }));
		waitFor(() -> shownApps(activity, 0).size() == 5);

		// cell(…, 0, 0) is the first app in the first visible row. That app is installed, so the
		// tap starts its own launcher activity.
		cell(activity, 0, 0).performClick();
		Intent launched = shadowOf(activity).getNextStartedActivity();
		assertEquals(EXAMPLE + "cascadepuzzle", launched.getComponent().getPackageName());

		// wordlattice: not installed and not in the monetizable feed
		cell(activity, 0, 2).performClick();
		// An app that is not installed opens an ACTION_VIEW intent whose data ends with the store
		// details path for its package.
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().endsWith("details?id=" + EXAMPLE + "wordlattice"));
		// The press is reported: the install it may lead to waits to be credited
		assertTrue(Preferences.getInstance().getString("prefAppsPendingInstallJsonString", "").contains(EXAMPLE + "wordlattice"));
	}

	/** A later process that the chart notification opens builds its tab from the tables an earlier start kept. */
	@Test
	public void chartNotificationOpensItsChartInALaterProcessBeforeStartUpHasReadTheTables() throws Exception {
		waitFor(ApplicationInitializer.INSTANCE::isReady);
		Application app = RuntimeEnvironment.getApplication();
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		// The test takes the notification start-up posted and the intent its tap would send.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();

		// The process ends; hours later the cached config has expired, so start-up downloads it again.
		resetApp();
		// A zero download time makes the cached config old enough to be fetched again at start-up.
		app.getSharedPreferences(app.getPackageName() + ".REMOTE_CONFIG_JSON", Context.MODE_PRIVATE).edit()
				.putLong("com.obvanex.gameo.PREF_NAME_LAST_TIME_DOWNLOADED_MS", 0L).commit();
		((MainApplication) app).onCreate();
		// The activity is built straight from the saved tap intent, without waiting for readiness,
		// so its tab comes from stored tables.
		Activity activity = Robolectric.buildActivity(ChartsInfiniteAppsActivity.class, tap).setup().get();

		assertEquals(asList("Top grossing"), tabTitles(activity));
		waitFor(() -> shownApps(activity, 0).size() == 3);
		assertEquals(apps("bubblevault", "gridmind", "dunedash"), shownApps(activity, 0));
		// The test waits for start-up to finish, so its work does not run into the next test.
		waitFor(ApplicationInitializer.INSTANCE::isReady);
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
		waitFor(ApplicationInitializer.INSTANCE::isReady);
		// setClass fills in the component so the caller's intent only needs the extras.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	private static List<String> apps(String... names) {
		List<String> result = new ArrayList<>();
		for (String name : names) {
			result.add(EXAMPLE + name);
		}
		return result;
	}

	private static List<String> tabTitles(Activity activity) {
		// Each child of the strip's tab container is a TextView holding one tab title.
		ViewGroup tabs = ((PagerSlidingTabStrip) activity.findViewById(R.id.infinityAppGrid_tabStrip)).getTabsContainer();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
		}
		return titles;
	}

	private static LoadMoreListView list(Activity activity, int tab) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.infinityAppGrid_pager);
		// The adapter's fragment for the tab supplies the page view holding the list.
		View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
		return (LoadMoreListView) page.findViewById(R.id.infinite_appLV);
	}

	private static LoadMoreListView list(Activity activity) {
		return list(activity, 0);
	}

	/** The apps of the loaded rows, placeholders left out. */
	private static List<String> shownApps(Activity activity, int tab) {
		// The adapter is null before the list is set up, which gives an empty result, so a waitFor
		// can poll this safely.
		ListAdapter adapter = list(activity, tab).getListView().getAdapter();
		List<String> result = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof ArrayItem && ((ArrayItem<?>) item).getValues() != null) {
				for (Object app : ((ArrayItem<?>) item).getValues()) {
					result.add(((AppObject) app).getAppId());
				}
			}
		}
		return result;
	}

	private static View cell(Activity activity, int tab, int index) {
		// The index counts cells within the first visible row only.
		return ((ViewGroup) list(activity, tab).getListView().getChildAt(0)).getChildAt(index);
	}

	private static int badge(Activity activity, int tab, int index) {
		View badge = cell(activity, tab, index).findViewById(R.id.appItemComponent_badgeIV);
		// For a visible badge, the result is the resource id its drawable was inflated from.
		return badge.getVisibility() != View.VISIBLE ? 0
				: shadowOf(((ImageView) badge).getDrawable()).getCreatedFromResId();
	}

	/** The footer's retry button; the footer row is the list's last. */
	private static TextView retry(Activity activity) {
		ListView list = list(activity).getListView();
		// The footer view is built fresh from the last adapter position with no view to reuse.
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		return find(footer, RuntimeEnvironment.getApplication().getString(R.string.init_retry));
	}

	private static boolean shown(View view) {
		// A retry counts as shown only if both it and its parent are visible.
		return view.getVisibility() == View.VISIBLE && ((View) view.getParent()).getVisibility() == View.VISIBLE;
	}

	static TextView find(View view, String text) {
		// The match is the first TextView whose text equals the given string exactly.
		return Views.first(view, found -> found instanceof TextView && text.contentEquals(((TextView) found).getText()));
	}
}
