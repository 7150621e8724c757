/*
 * Tests how AppBoxFeedBuilder pages app and ad items, orders the user's games read from the
 * userGames table, picks ad units from feed providers using a shuffle seed kept in preferences,
 * and loads feeds from saved subscriptions. The helpers make lists of OTHER-typed app wrappers and
 * anonymous providers whose load does nothing. describe() renders a page as app indices and
 * "a"-prefixed ad indices, so one string assertion checks a whole page layout. Tests that use the
 * database, catalog or feed manager first wait for ApplicationInitializer to report ready.
 */
package com.obvanex.gameo.appbox.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.obvanex.gameo.appbox.data.AppBoxFeedBuilder.AppDataPage;
import com.obvanex.gameo.appbox.data.AppBoxFeedBuilder.AppDataWrapper;
import com.obvanex.gameo.database.UserGame;
import com.obvanex.gameo.events.Callback;
import com.obvanex.gameo.events.Consumer;
import com.obvanex.gameo.feed.EFeedProviderType;
import com.obvanex.gameo.feed.items.AdFeedItem;
import com.obvanex.gameo.feed.items.FeedItem;
import com.obvanex.gameo.feed.manager.FeedManager;
import com.obvanex.gameo.feed.manager.db.DbCallbacks;
import com.obvanex.gameo.feed.providers.FeedProvider;
import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.testing.Device;
import com.obvanex.gameo.utils.ApplicationInitializer;
import com.obvanex.gameo.utils.Preferences;
import com.obvanex.gameo.utils.prefs.PreferenceStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class AppBoxFeedBuilderTest extends AppTestCase {

	/**
	 * Durations in milliseconds: one hour is 3,600,000 and one day is 86,400,000.
	 */
	private static final long HOUR = 3600000L;
	private static final long DAY = 24 * HOUR;
	/**
	 * Preference keys read directly, so the tests can see and backdate the shuffle seed the
	 * builder stores and the time it was made.
	 */
	private static final String SEED = "com.obvanex.gameo.PREF_RANDOM_SEED_VALUE";
	private static final String SEED_TIME = "com.obvanex.gameo.PREF_RANDOM_SEED_GENERATION_TIME";

	private final AppBoxFeedBuilder builder = new AppBoxFeedBuilder();

	@Test
	public void pagesPlaceAdsAtTheirIndicesWhileAppsLastThenFillWithAds() {
		// The documented example: 8 a page, ad indices {2,5}, 10 apps and 5 ads.
		ArrayList<AppDataWrapper<UserGame>> apps = apps(10);
		List<AdFeedItem> ads = ads(5);
		List<AppDataPage> pages = builder.buildPages(apps, ads);

		// Page one holds apps 0 to 5 with ads at positions 2 and 5. Page two holds apps 6 to 9
		// with a2 at position 2. After the apps run out, the remaining ads a3 and a4 follow, so
		// that page has 7 items, not 8.
		assertEquals(2, pages.size());
		assertEquals("0 1 a0 2 3 a1 4 5", describe(pages.get(0), apps, ads));
		assertEquals("6 7 a2 8 9 a3 a4", describe(pages.get(1), apps, ads));
	}

	@Test
	public void pagesStopAtThreePagesAndAtEightAdsAfterTheApps() {
		// With 30 apps and no ads, paging stops after three full pages, which shows 24 apps and
		// leaves 6 out.
		List<AppDataPage> pages = builder.buildPages(apps(30), new ArrayList<AdFeedItem>());
		assertEquals(3, pages.size());
		assertEquals(8, pages.get(2).size());

		// One app and 20 ads: ads fill in right after the app rather than waiting for index 2.
		// Only 8 ads follow the apps (a0 to a6, then a7 on page two), and the other 12 are unused.
		ArrayList<AppDataWrapper<UserGame>> apps = apps(1);
		List<AdFeedItem> ads = ads(20);
		pages = builder.buildPages(apps, ads);
		assertEquals("0 a0 a1 a2 a3 a4 a5 a6", describe(pages.get(0), apps, ads));
		assertEquals("a7", describe(pages.get(1), apps, ads));
	}

	@Test
	public void appItemsAreNewThenRecentlyUsedByRecencyThenOthersLeavingOutUninstalledGames() throws Exception {
		waitFor(ApplicationInitializer.INSTANCE::isReady);
		long now = System.currentTimeMillis();
		// Rows go straight into the app's own SQLite file, so getAppItems reads them through its
		// normal query.
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("gameo.db", 0, null);
		// The query gives them newest install first.
		game(db, "com.example.cascadepuzzle", now - HOUR, now - 60000);
		// gridmind has a row but is never passed to Device.install below, and the expected order
		// leaves it out.
		game(db, "com.example.gridmind", now - 2 * HOUR, -1);
		game(db, "com.example.wordlattice", now - 9 * DAY, now - 2 * DAY);
		game(db, "com.example.dunedash", now - 10 * DAY, -1);
		game(db, "com.example.turborivets", now - 11 * DAY, now - HOUR);
		game(db, "com.example.pixelorbit", now - 12 * DAY, now - 4 * DAY);
		for (String pkg : new String[]{"cascadepuzzle", "wordlattice", "dunedash", "turborivets", "pixelorbit"}) {
			Device.install("com.example." + pkg, pkg);
		}

		StringBuilder order = new StringBuilder();
		for (AppDataWrapper<UserGame> item : builder.getAppItems()) {
			// substring(12) drops the 12-character "com.example." prefix.
			order.append(item.getData().getPackageName().substring(12)).append(':').append(item.getType()).append(' ');
		}
		// cascadepuzzle, installed an hour ago, is NEW. turborivets, run an hour ago, comes before
		// wordlattice, run two days ago. pixelorbit, run four days ago, and dunedash, never run,
		// both fall into OTHER.
		assertEquals("cascadepuzzle:NEW turborivets:RECENTLY_USED wordlattice:RECENTLY_USED "
				+ "dunedash:OTHER pixelorbit:OTHER ", order.toString());
	}

	@Test
	public void adUnitItemsTakeTheFirstEightOfEachMcFeedAndSkipNonAdItems() {
		// Each provider has 10, 9 or 10 ad items, so the expected count is 8 from MC_APPS, 8 from
		// MC_APPS2 and all 10 from the category feed, giving 26.
		FeedProvider mc = provider(EFeedProviderType.MC_APPS, 10);
		FeedProvider curated = provider(EFeedProviderType.MC_APPS2, 9);
		FeedProvider category = provider(EFeedProviderType.CATEGORY_APPS, 10);
		HashSet<Object> expected = new HashSet<Object>(mc.getItems().subList(0, 8));
		expected.addAll(curated.getItems().subList(0, 8));
		expected.addAll(category.getItems());
		// This non-ad item is added after the expected set is built, so its absence from the
		// result shows that non-ad items are skipped.
		category.getItems().add(new FeedItem(EFeedProviderType.CATEGORY_APPS, "13", "not an ad") {
		});

		List<AdFeedItem> items = builder.getAdUnitItems(Arrays.asList(mc, curated, category));
		assertEquals(26, items.size());
		// The comparison uses sets because the seeded shuffle changes the order of the items.
		assertEquals(expected, new HashSet<Object>(items));
	}

	@Test
	public void shuffleSeedIsKeptForTenMinutes() {
		List<FeedProvider> feeds = Arrays.asList(provider(EFeedProviderType.CATEGORY_APPS, 20));
		// The first call creates the seed and stores it together with its creation time.
		List<AdFeedItem> first = builder.getAdUnitItems(feeds);
		PreferenceStore prefs = Preferences.getStore();
		long seed = prefs.getLong(SEED, -1);
		long now = System.currentTimeMillis();

		// Backdating the seed to 9 minutes ago keeps it, so the order repeats. At 11 minutes the
		// next call makes a new seed and stamps the current time, checked within one second.
		prefs.putLong(SEED_TIME, now - 9 * 60000);
		assertEquals(first, builder.getAdUnitItems(feeds));
		assertEquals(seed, prefs.getLong(SEED, -1));

		prefs.putLong(SEED_TIME, now - 11 * 60000);
		builder.getAdUnitItems(feeds);
		assertNotEquals(seed, prefs.getLong(SEED, -1));
		assertEquals(now, prefs.getLong(SEED_TIME, -1), 1000);
	}

	@Test
	public void subscribedCategoryAndChartGiveAdUnitsFromTheCatalog() throws Exception {
		waitFor(ApplicationInitializer.INSTANCE::isReady);
		DbCallbacks db = FeedManager.getInstance().getDbCallbacks();
		List<Object> saved = new ArrayList<Object>();
		// Each save is asynchronous, so the test waits for its callback before starting the next
		// save.
		db.saveSubscription(EFeedProviderType.CATEGORY_APPS, "13", saved::add);
		waitFor(() -> saved.size() == 1);
		db.saveSubscription(EFeedProviderType.CHART_APPS, "9", saved::add);
		waitFor(() -> saved.size() == 2);

		List<AppBoxPageList> built = new ArrayList<AppBoxPageList>();
		builder.loadFeed(new Callback<AppBoxPageList>() {
			@Override
			public void onReady() {
			}

			@Override
			public void onResult(AppBoxPageList pages) {
				built.add(pages);
			}
		});
		waitFor(() -> !built.isEmpty());

		// Each feed's apps (the MC feeds are kept by package name, in no order).
		StringBuilder feeds = new StringBuilder();
		// loadedFeeds is the builder's field that holds the providers the loaded feed was built
		// from.
		for (FeedProvider feed : builder.loadedFeeds) {
			TreeSet<String> packages = new TreeSet<String>();
			for (FeedItem item : feed.getItems()) {
				// Every item is cast to AdFeedItem. The TreeSet sorts the names, so the comparison
				// ignores feed order.
				packages.add(((AdFeedItem) item).getPackageName().substring(12));
			}
			feeds.append(feed.getType()).append(packages).append(' ');
		}
		assertEquals("MC_APPS[cascadepuzzle, dunedash, pixelorbit] MC_APPS2[starhopper, wordlattice] "
				+ "CATEGORY_APPS[beatlantern, bubblevault, pixelorbit] "
				+ "CHART_APPS[beatlantern, pixelorbit, tunetrellis, wordlattice] ", feeds.toString());
	}

	/**
	 * Every inserted game gets categoryId 11 and status 0. Only the package, install time and last
	 * run time differ between rows.
	 */
	private static void game(SQLiteDatabase db, String pkg, long installed, long run) {
		ContentValues row = new ContentValues();
		row.put("package", pkg);
		row.put("categoryId", 11);
		row.put("status", 0);
		row.put("installationTime", installed);
		row.put("runRecency", run);
		db.insertOrThrow("userGames", null, row);
	}

	private static ArrayList<AppDataWrapper<UserGame>> apps(int count) {
		ArrayList<AppDataWrapper<UserGame>> apps = new ArrayList<AppDataWrapper<UserGame>>();
		for (int i = 0; i < count; i++) {
			apps.add(new AppDataWrapper<UserGame>(new UserGame(), AppDataWrapper.EType.OTHER));
		}
		return apps;
	}

	/**
	 * load is a no-op, so the provider holds only the items added here.
	 */
	private static FeedProvider provider(EFeedProviderType type, int count) {
		FeedProvider provider = new FeedProvider(type, null) {
			@Override
			public void load(Consumer<FeedProvider> listener) {
			}
		};
		for (int i = 0; i < count; i++) {
			provider.getItems().add(new AdFeedItem(type, null, "com.example.app" + i, "App " + i, null, null));
		}
		return provider;
	}

	@SuppressWarnings("unchecked")
	private static List<AdFeedItem> ads(int count) {
		// The double cast views the provider's item list as AdFeedItems. This is sound because
		// every item added in provider() is an AdFeedItem.
		return (List<AdFeedItem>) (List<?>) provider(EFeedProviderType.MC_APPS, count).getItems();
	}

	/** A page as app indices and "a" with ad indices, in order. */
	private static String describe(AppDataPage page, List<AppDataWrapper<UserGame>> apps, List<AdFeedItem> ads) {
		StringBuilder text = new StringBuilder();
		// Ads are found by their data in ads, and apps by their wrapper in apps. An item missing
		// from either list prints as -1.
		for (AppDataWrapper<?> item : page) {
			text.append(text.length() > 0 ? " " : "").append(item.getType() == AppDataWrapper.EType.AD_UNIT
					? "a" + ads.indexOf(item.getData()) : String.valueOf(apps.indexOf(item)));
		}
		return text.toString();
	}
}
