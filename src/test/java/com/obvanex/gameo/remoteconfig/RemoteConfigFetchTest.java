/*
 * After start-up, checks that the downloaded remote config is applied and cached in its preference
 * store. It then points the server URL property at failing endpoints and checks each error
 * message, and that the values and cache from the last good download remain. fail() forces a due
 * fetch with a zero interval and returns the error the listener receives.
 */
package com.obvanex.gameo.remoteconfig;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obvanex.gameo.config.AppConfig;
import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.testing.LoadRecorder;
import com.obvanex.gameo.utils.ApplicationInitializer;
import com.obvanex.gameo.utils.prefs.PreferenceStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RemoteConfigFetchTest extends AppTestCase {

	private final Application app = RuntimeEnvironment.getApplication();
	private final RemoteConfig config = RemoteConfig.getInstance();

	@Test
	public void downloadedConfigIsAppliedAndCachedAndFailuresAreErrors() throws Exception {
		waitFor(() -> ApplicationInitializer.INSTANCE.isReady());
		assertEquals("stub-mixpanel-token", config.getMixpanelToken());
		PreferenceStore cache = new PreferenceStore(app, "com.obvanex.gameo.gamebox.REMOTE_CONFIG_JSON");
		String cached = cache.getString("REMOTE_CONFIG_JSON", null);
		// The cache holds the raw JSON text as downloaded.
		assertTrue(cached.contains("\"mixpanelToken\": \"stub-mixpanel-token\""));

		String base = server.getBaseUrl();
		try {
			// The /nothing path answers 404, and the status code appears in the message.
			assertEquals("Status Code:404", fail(base + "/nothing"));
			// The /empty path answers with no body.
			assertEquals("Result is null or empty", fail(base + "/empty"));
			// With the active network disconnected, the fetch fails on the network check itself,
			// even with the server's real base URL.
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
					ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0,
							true, NetworkInfo.State.DISCONNECTED));
			assertEquals("No network connection", fail(base));
		} finally {
			// The property is restored even if an assertion fails, so later fetches reach the
			// server again.
			System.setProperty(AppConfig.PROPERTY_SERVER_URL, base);
		}
		// The values and the cache of the last good download stand.
		assertEquals("stub-mixpanel-token", config.getMixpanelToken());
		assertEquals(cached, cache.getString("REMOTE_CONFIG_JSON", null));
	}

	/** Fetches the config from the server at the base URL given, now due; returns the error's message. */
	private String fail(String serverUrl) throws Exception {
		System.setProperty(AppConfig.PROPERTY_SERVER_URL, serverUrl);
		// An interval of 0 makes any cached download already due.
		config.fetch(app, 0L);
		Thread.sleep(5);
		config.refresh();
		LoadRecorder outcome = new LoadRecorder();
		// Added after refresh and removed after use, so each call counts only its own outcome.
		config.addListener(outcome);
		waitFor(() -> outcome.ready > 0);
		config.removeListener(outcome);
		return outcome.error;
	}
}
