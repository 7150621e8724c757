/*
 * Drives the MonetizableAppsManager singleton against the stub server's feed once app start-up is
 * ready. One test checks the parsed entries, background resolution of the pre-fetch apps' click
 * URLs, and the cached download timestamp that decides whether a resume downloads again; it also
 * checks that an incomplete feed is rejected. The other checks that an app with a resolved URL
 * opens at once, while one without shows a loader dialog until its URL is resolved. Both tests
 * rely on the same fixed feed from the server.
 */
package com.obvanex.gameo.monetization;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.obvanex.gameo.apps.AppInfo;
import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.testing.LoadRecorder;
import com.obvanex.gameo.utils.ApplicationInitializer;
import com.obvanex.gameo.utils.prefs.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MonetizableAppsManagerTest extends AppTestCase {

	/**
	 * The package name is appended to this to form the data string expected on the started store
	 * intent.
	 */
	private static final String STORE = "https://play.google.com/store/apps/details?id=";
	/**
	 * The preference holding the time of the last feed download, in epoch milliseconds.
	 */
	private static final String DOWNLOADED = "com.obvanex.gameo.PREF_NAME_LAST_TIME_DOWNLOADED_MS";

	@Test
	public void feedIsParsedKeptInsideItsIntervalAndPreFetchAppsResolved() throws Exception {
		// Start-up loads the feed, so the manager has apps only once the app is ready.
		waitFor(() -> ApplicationInitializer.INSTANCE.isReady());
		MonetizableAppsManager manager = MonetizableAppsManager.getInstance();

		AppInfo cascade = manager.getApp("com.example.cascadepuzzle");
		assertEquals("Cascade Puzzle", cascade.getTitle());
		// The rate stays the feed's text "0.40", not a number.
		assertEquals("0.40", cascade.getRate());
		// The feed's URLs point at the stub server, so they are checked against its base URL.
		assertEquals(server.getBaseUrl() + "/click/com.example.cascadepuzzle", cascade.getClickUrl());
		assertEquals(server.getBaseUrl() + "/icons/orange.png", cascade.getIconUrl());
		assertEquals(server.getBaseUrl() + "/icons/cover.png", cascade.getCoverUrl());
		AppInfo pixelOrbit = manager.getApp("com.example.pixelorbit");
		assertNull(pixelOrbit.getCoverUrl());
		// Pixel Orbit is not pre-fetch, so its click URL is not resolved ahead; the second test
		// relies on this.
		assertFalse(pixelOrbit.isPreFetch());

		// The pre-fetch apps' click URLs are resolved in the background.
		waitFor(() -> manager.hasResolvedUrl(cascade) && manager.hasResolvedUrl(manager.getApp("com.example.dunedash")));

		// Inside the interval a resume keeps the cached feed: ready at once, nothing downloaded.
		PreferenceStore cache = new PreferenceStore(RuntimeEnvironment.getApplication(), "com.obvanex.gameo.gamebox.MOBILECORE_FEED_JSON");
		long downloaded = cache.getLong(DOWNLOADED, -1L);
		// A positive timestamp proves start-up recorded a download.
		assertTrue(downloaded > 0);
		manager.onActivityResumed();
		LoadRecorder ready = new LoadRecorder();
		manager.addListener(ready);
		// No wait is needed: a listener added while the feed is held is told it is ready at once.
		assertTrue(ready.ready > 0);

		// A feed with an entry that lacks its creatives is rejected, and the apps held stay.
		assertFalse(manager.validateJson("[{\"packageName\": \"com.example.other\", \"title\": \"Other\", \"clickURL\": \"x\"}]"));
		assertEquals("Cascade Puzzle", manager.getApp("com.example.cascadepuzzle").getTitle());

		// Once the interval has passed, a resume downloads the feed again.
		cache.putLong(DOWNLOADED, downloaded - 3600001L);
		manager.onActivityResumed();
		// Any new download rewrites the timestamp with the current time, which is at least the old
		// value; the backdated value is below it.
		waitFor(() -> cache.getLong(DOWNLOADED, -1L) >= downloaded);
	}

	@Test
	public void openAppOpensAResolvedUrlAtOnceAndResolvesOthersBehindTheLoader() throws Exception {
		waitFor(() -> ApplicationInitializer.INSTANCE.isReady());
		MonetizableAppsManager manager = MonetizableAppsManager.getInstance();
		AppInfo cascade = manager.getApp("com.example.cascadepuzzle");
		waitFor(() -> manager.hasResolvedUrl(cascade));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		manager.openApp(activity, cascade);
		// A resolved URL starts the store activity immediately, with no loader.
		assertEquals(STORE + "com.example.cascadepuzzle", shadowOf(activity).getNextStartedActivity().getDataString());

		// Pixel Orbit's URL was never resolved, so opening it shows the loader while it resolves.
		manager.openApp(activity, manager.getApp("com.example.pixelorbit"));
		Dialog loader = ShadowDialog.getLatestDialog();
		assertTrue(loader.isShowing());
		// The loader closes once resolution ends, and only then is the store activity started.
		waitFor(() -> !loader.isShowing());
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(STORE + "com.example.pixelorbit", opened.getDataString());
	}
}
