/*
 * Runs the app's start-up through the launcher AppBoxActivity against the test server. The cases
 * are a full launch to ready, a failed step retried by a tap, an offline start retried when
 * connectivity returns, and the version record kept in preferences. Each launch case waits,
 * through the inherited waitFor, until splashGone holds. It then checks the singletons that
 * start-up filled: remote config, the catalog API, and the monetizable and curated feeds. The
 * server is stopped and restarted with inherited helpers.
 */
package com.obvanex.gameo.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.obvanex.gameo.appbox.ui.activities.AppBoxActivity;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.monetization.MonetizableAppsManager;
import com.obvanex.gameo.monetization.curated.CuratedFeedManager;
import com.obvanex.gameo.remoteconfig.RemoteConfig;
import com.obvanex.gameo.testing.AnalyticsHits;
import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.testing.LoadRecorder;
import com.obvanex.gameo.ui.fragments.InitDataFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartUpTest extends AppTestCase {

	/**
	 * These keys and the init tag are matched by string against what the app stores, so renaming
	 * them in the app needs the same change here.
	 */
	private static final String VERSION_CODE = "com.obvanex.gameo.PREF_PREVIOUS_VERSION_CODE";
	private static final String VERSION_NAME = "com.obvanex.gameo.PREF_PREVIOUS_VERSION_NAME";
	private static final String INIT_TAG = "com.obvanex.gameo.FRAGMENT_INIT_TAG";

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void launchRunsEveryStepToReadyAndReplacesTheSplash() throws Exception {
		// Created only, the launcher activity shows the splash: start-up's answers, which replace
		// it, come later on the main looper.
		ActivityController<AppBoxActivity> controller = Robolectric.buildActivity(AppBoxActivity.class).create();
		AppBoxActivity activity = controller.get();
		// Fragment transactions commit asynchronously; running them now lets the init fragment be
		// found by its tag straight after create.
		activity.getSupportFragmentManager().executePendingTransactions();
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag(INIT_TAG) instanceof InitDataFragment);

		// Only with the rest of the lifecycle run can start-up's answers reach the activity and
		// replace the splash.
		controller.start().postCreate(null).resume().visible();
		waitFor(() -> splashGone(activity));
		assertTrue(ApplicationInitializer.INSTANCE.isReady());
		assertEquals("stub-mixpanel-token", RemoteConfig.getInstance().getMixpanelToken());
		// The catalog singleton's b() returns the reference data that init read from the test
		// server.
		assertEquals(5, com.ironsource.hoolappapis.a.a.a().b().a(6, 7, 8, 9, 10).length);
		assertEquals(3, MonetizableAppsManager.getInstance().getApps().size());

		// Later refreshes report ready again; no step of the finished start runs once more.
		long lastStep = ApplicationInitializer.INSTANCE.stepStartTime;
		Thread.sleep(5);
		LoadRecorder config = new LoadRecorder();
		LoadRecorder feed = new LoadRecorder();
		RemoteConfig.getInstance().fetch(app, 0L);
		RemoteConfig.getInstance().refresh();
		// Each recorder is registered after its refresh call, and the test waits until each counts
		// exactly one ready report.
		RemoteConfig.getInstance().addListener(config);
		MonetizableAppsManager.getInstance().fetchFeed(app, 0L);
		MonetizableAppsManager.getInstance().addListener(feed);
		waitFor(() -> config.ready == 1 && feed.ready == 1);
		assertEquals(lastStep, ApplicationInitializer.INSTANCE.stepStartTime);
	}

	@Test
	public void failedStepShowsGenericErrorAndTapRetriesToReady() throws Exception {
		// With the server down, the first step that downloads fails.
		stopServer();
		AppBoxActivity activity = Robolectric.buildActivity(AppBoxActivity.class).setup().get();
		TextView splashText = activity.findViewById(R.id.init_splashTextTV);

		// A server failure while the network is up gives the generic error text; the offline case
		// below gives the network one.
		waitFor(() -> app.getString(R.string.error_generic).equals(splashText.getText().toString()));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.init_retryTV).getVisibility());

		restartServer();
		// Tapping the splash's main layout starts the failed start-up again.
		activity.findViewById(R.id.init_mainLayout).performClick();
		waitFor(() -> splashGone(activity));
		// A feed that failed at first is downloaded again.
		waitFor(() -> CuratedFeedManager.getInstance().getApps().size() == 2);
	}

	@Test
	public void offlineStartShowsNetworkErrorAndConnectivityRetries() throws Exception {
		// The process read its config just before the network went away; the feed's download fails.
		LoadRecorder config = new LoadRecorder();
		RemoteConfig.getInstance().addListener(config);
		// The config must be ready before the network goes away, so that only the feed download
		// runs offline.
		waitFor(() -> config.ready > 0);
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// The shadow ConnectivityManager now reports a disconnected Wi-Fi network as the active
		// one.
		connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		LoadRecorder initializer = new LoadRecorder();
		ApplicationInitializer.INSTANCE.addListener(initializer);

		AppBoxActivity activity = Robolectric.buildActivity(AppBoxActivity.class).setup().get();
		TextView splashText = activity.findViewById(R.id.init_splashTextTV);
		// The network error shows straight after setup, before start-up reports its failure, and
		// it is still shown after that failure.
		assertEquals(app.getString(R.string.error_network), splashText.getText().toString());
		waitFor(() -> initializer.errors > 0);
		assertEquals(app.getString(R.string.error_network), splashText.getText().toString());
		// Nothing was added to the monetizable feed while offline.
		assertEquals(0, MonetizableAppsManager.getInstance().getApps().size());

		connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The broadcast is sent by hand so the app's connectivity receiver runs and retries
		// start-up.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> splashGone(activity));
		// The retry ends in exactly one ready report.
		assertEquals(1, initializer.ready);
		// The feed that failed offline is downloaded again.
		waitFor(() -> MonetizableAppsManager.getInstance().getApps().size() == 3);
	}

	@Test
	public void versionChangeIsStoredOnFirstRunAndUpdateOnly() throws Exception {
		// Starts recording the analytics hits sent from here on.
		AnalyticsHits.record();
		Preferences prefs = Preferences.getInstance();
		// A code of -1 and an empty name make the call treat this as a first run: it stores code 1
		// and name 1.0, and the hit's label reads none -> 1 (1.0).
		prefs.putFloat(VERSION_CODE, -1f);
		prefs.putString(VERSION_NAME, "");
		ApplicationInitializer.checkVersionChange();
		assertEquals(1f, prefs.getFloat(VERSION_CODE, 0f), 0f);
		assertEquals("1.0", prefs.getString(VERSION_NAME, null));
		// Sent before the config has arrived, the hit carries the default tracking id.
		waitFor(() -> AnalyticsHits.count("ea=version change", "el=none -> 1 (1.0)", "tid=UA-00000000-2") > 0);

		// With code 1 already stored, the call rewrites nothing, not even a name that differs from
		// 1.0, so only the code is compared.
		prefs.putString(VERSION_NAME, "same");
		ApplicationInitializer.checkVersionChange();
		assertEquals("same", prefs.getString(VERSION_NAME, null));

		// An older stored code, 0.5, counts as an update, and both the code and the name are
		// written again.
		prefs.putFloat(VERSION_CODE, 0.5f);
		ApplicationInitializer.checkVersionChange();
		assertEquals(1f, prefs.getFloat(VERSION_CODE, 0f), 0f);
		assertEquals("1.0", prefs.getString(VERSION_NAME, null));
	}

	private static boolean splashGone(AppBoxActivity activity) {
		// The splash is gone once the init fragment has been removed and the app box fragment has
		// been added.
		return activity.getSupportFragmentManager().findFragmentByTag(INIT_TAG) == null
				&& activity.getSupportFragmentManager().findFragmentByTag("com.obvanex.gameo.FRAGMENT_APP_BOX_TAG") != null;
	}
}
