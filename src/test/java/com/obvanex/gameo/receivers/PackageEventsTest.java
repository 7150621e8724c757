/*
 * Sends package and referrer broadcasts through the Device helper and checks the app's reactions.
 * An install is credited to an ad press only if the press was less than thirty minutes before;
 * each install or removal notifies user-games listeners once; a removal gets status 1 and updates
 * the installed-games super property; an update (replacing) starts no service; and an install
 * referrer is stored only after start-up. Ad presses become impression rows through FeedManager,
 * and the helpers at the bottom wait for the asynchronous writes and reads of those rows. Because
 * the analytics package is instrumented, advancing the main looper moves the clock that analytics
 * reads.
 */
package com.obvanex.gameo.receivers;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.obvanex.gameo.database.UserGame;
import com.obvanex.gameo.database.UserGamesManager;
import com.obvanex.gameo.feed.EFeedProviderType;
import com.obvanex.gameo.feed.items.AdFeedItem;
import com.obvanex.gameo.feed.manager.FeedManager;
import com.obvanex.gameo.feed.model.AdUnitShownDBItem;
import com.obvanex.gameo.services.AppInstalledFloatingWindowService;
import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.testing.Device;
import com.obvanex.gameo.utils.AnalyticsParams;
import com.obvanex.gameo.utils.ApplicationInitializer;
import com.obvanex.gameo.utils.Navigator;
import com.obvanex.gameo.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The analytics package reads the looper's clock, so that a press can lie minutes back. */
@Config(instrumentedPackages = "com.obvanex.gameo.analytics")
public class PackageEventsTest extends AppTestCase {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void installIsCreditedToAnAdPressOfTheLastThirtyMinutes() throws Exception {
		waitFor(() -> ApplicationInitializer.INSTANCE.isReady());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Both ads start as impression rows, whose ids go into the press parameters.
		AdUnitShownDBItem early = shownAd("com.example.starhopper");
		AdUnitShownDBItem recent = shownAd("com.example.pixelorbit");

		Navigator.openPackage(activity, "com.example.starhopper", new AnalyticsParams().setShownId(early.getId()));
		// The looper's clock advances between presses: Star Hopper's press ends up 31 minutes old
		// at install time and Pixel Orbit's 10 minutes old, placing one outside the thirty-minute
		// window and one inside it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));
		Navigator.openPackage(activity, "com.example.pixelorbit", new AnalyticsParams().setShownId(recent.getId()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));

		AtomicInteger changes = new AtomicInteger();
		// Registered after the presses, so it counts only the changes caused by the installs.
		UserGamesManager.getInstance().addListener(changes::incrementAndGet);
		installAndNotify("com.example.starhopper");
		installAndNotify("com.example.pixelorbit");

		// One change for each of the two installs.
		assertEquals(2, changes.get());
		// The press 31 minutes back is too old, so its row stays an impression; the 10-minute one
		// becomes INSTALLED.
		assertEquals(AdUnitShownDBItem.EState.IMPRESSION, load(early.getId()).getState());
		assertEquals(AdUnitShownDBItem.EState.INSTALLED, load(recent.getId()).getState());
		// Both pending installs are settled, leaving an empty JSON map in the preference.
		assertEquals("{}", Preferences.getInstance().getString("prefAppsPendingInstallJsonString", ""));
	}

	@Test
	public void removedPackageGetsStatusOneAndIsReported() throws Exception {
		Device.install("com.example.dunedash", "DuneDash");
		waitFor(() -> ApplicationInitializer.INSTANCE.isReady());
		AtomicInteger changes = new AtomicInteger();
		UserGamesManager.getInstance().addListener(changes::incrementAndGet);

		// Deleted from the package manager first, so the package is already gone when the
		// broadcast arrives.
		shadowOf(app.getPackageManager()).deletePackage("com.example.dunedash");
		broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.dunedash", false);
		Device.runUpdateService();

		// Status 1 marks a removed game; only Dune Dash was installed, so it is the only such row.
		List<UserGame> removed = UserGamesManager.getInstance().getDao().getByStatus(1, false);
		assertEquals(1, removed.size());
		assertEquals("com.example.dunedash", removed.get(0).getPackageName());
		assertEquals(1, changes.get());
		MixpanelAPI mixpanel = MixpanelAPI.getInstance(app, "stub-mixpanel-token");
		// With the only installed game removed, the count reported to analytics drops to 0.
		assertEquals(0, mixpanel.getSuperProperties().getInt("Total number of games currently installed"));
	}

	@Test
	public void packageUpdateStartsNothing() throws Exception {
		Device.install("com.example.dunedash", "DuneDash");
		waitFor(() -> ApplicationInitializer.INSTANCE.isReady());

		// Each broadcast has EXTRA_REPLACING set, as during an update, and none of them starts a
		// service.
		broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.dunedash", true);
		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.dunedash", true);
		broadcast(Intent.ACTION_PACKAGE_REPLACED, "com.example.dunedash", true);

		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void referrerIsStoredOnlyOnceTheAppIsReady() throws Exception {
		String key = "com.obvanex.gameo.receivers.REFEREAL_LINK";
		Device.broadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=early"));
		// The referrer arrives before start-up is ready and is not stored.
		assertFalse(ApplicationInitializer.INSTANCE.isReady());
		assertEquals("", Preferences.getInstance().getString(key, ""));

		waitFor(() -> ApplicationInitializer.INSTANCE.isReady());
		Device.broadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=later"));
		// After start-up, the same broadcast stores the referrer text.
		assertEquals("utm_source=later", Preferences.getInstance().getString(key, ""));
	}

	/**
	 * Every install must start the floating-window service; getNextStartedService consumes the
	 * start, so each call checks its own install.
	 */
	private void installAndNotify(String packageName) throws Exception {
		Device.installAndNotify(packageName, packageName);
		assertEquals(AppInstalledFloatingWindowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	private static void broadcast(String action, String packageName, boolean replacing) throws Exception {
		// Package broadcasts carry the package in a "package:" URI, plus the replacing flag.
		Device.broadcast(new Intent(action, Uri.parse("package:" + packageName)).putExtra(Intent.EXTRA_REPLACING, replacing));
	}

	private static AdUnitShownDBItem shownAd(String packageName) throws Exception {
		AtomicReference<AdUnitShownDBItem> shown = new AtomicReference<AdUnitShownDBItem>();
		// An MC_APPS ad item with the package name in both name arguments and nothing else set.
		AdFeedItem item = new AdFeedItem(EFeedProviderType.MC_APPS, null, packageName, packageName, null, null);
		// Saves an IMPRESSION row asynchronously; the callback hands back the saved row with its
		// id.
		FeedManager.getInstance().recordState(item, AdUnitShownDBItem.EState.IMPRESSION, shown::set);
		waitFor(() -> shown.get() != null);
		return shown.get();
	}

	private static AdUnitShownDBItem load(long id) throws Exception {
		AtomicReference<AdUnitShownDBItem> loaded = new AtomicReference<AdUnitShownDBItem>();
		// Reads the row back through the database callbacks, again asynchronously.
		FeedManager.getInstance().getDbCallbacks().loadAdUnit(id, loaded::set);
		waitFor(() -> loaded.get() != null);
		return loaded.get();
	}
}
