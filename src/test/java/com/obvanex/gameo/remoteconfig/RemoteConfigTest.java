package com.obvanex.gameo.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.testing.AppTestCase;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RemoteConfigTest extends AppTestCase {

	private static final String TIMESTAMP = "com.obvanex.gameo.PREF_NAME_LAST_TIME_DOWNLOADED_MS";
	private static final long HOUR = 3600000L;

	@Test
	public void defaultsGiveWayToTheFetchedConfigAndARejectedJsonChangesNothing() throws Exception {
		RemoteConfig config = freshConfig();
		assertEquals(20, config.getNumSearchResultsPerPage());
		assertFalse(config.isMixpanelEnabled());
		assertTrue(config.isSoundEffectEnabled());
		assertEquals(server.getBaseUrl() + "/catalog/{0}", config.getHoolappBaseUrlFormat());
		assertEquals(server.getBaseUrl() + "/legal/terms.html", config.getTosUrl());

		cache().edit().clear().commit();
		RemoteConfigFetchTest.Outcome recorder = fetch(config, HOUR);
		waitFor(() -> recorder.ready);
		assertEquals(5, config.getNumSearchResultsPerPage());
		assertTrue(config.isMixpanelEnabled());
		assertEquals("stub-mixpanel-token", config.getMixpanelToken());

		assertFalse(config.validateJson("<html>not a config</html>"));
		assertEquals(5, config.getNumSearchResultsPerPage());
	}

	@Test
	public void theCachedConfigStandsUntilTheRefreshIntervalHasPassed() throws Exception {
		RemoteConfig config = freshConfig();
		cache().edit().putString("REMOTE_CONFIG_JSON", "{\"numSearchResultsPerPage\": 7}")
				.putLong(TIMESTAMP, System.currentTimeMillis() - 60000L).commit();
		RemoteConfigFetchTest.Outcome recorder = fetch(config, HOUR);
		assertTrue(recorder.ready);
		assertEquals(7, config.getNumSearchResultsPerPage());

		cache().edit().putLong(TIMESTAMP, System.currentTimeMillis() - HOUR - 60000L).commit();
		RemoteConfig stale = freshConfig();
		RemoteConfigFetchTest.Outcome staleRecorder = fetch(stale, HOUR);
		assertFalse(staleRecorder.ready);
		assertEquals(7, stale.getNumSearchResultsPerPage());
		waitFor(() -> staleRecorder.ready);
		assertEquals(5, stale.getNumSearchResultsPerPage());
	}

	@Test
	public void aLoadErrorReachesTheListenersAndTheDefaultsStand() throws Exception {
		RemoteConfig config = freshConfig();
		cache().edit().clear().commit();
		System.setProperty("gameo.server.url", server.getBaseUrl() + "/missing");
		try {
			RemoteConfigFetchTest.Outcome recorder = fetch(config, HOUR);
			waitFor(() -> recorder.ready);
			assertEquals("Status Code:404", recorder.error);
			assertEquals(20, config.getNumSearchResultsPerPage());
		} finally {
			System.setProperty("gameo.server.url", server.getBaseUrl());
		}
	}

	/** Lets the start-up fetch end, then gives a config that has fetched nothing yet. */
	private static RemoteConfig freshConfig() throws Exception {
		RemoteConfigFetchTest.Outcome startup = new RemoteConfigFetchTest.Outcome();
		RemoteConfig.getInstance().addListener(startup);
		waitFor(() -> startup.ready);
		Field instance = RemoteConfig.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		return RemoteConfig.getInstance();
	}

	private static RemoteConfigFetchTest.Outcome fetch(RemoteConfig config, long refreshIntervalMs) {
		RemoteConfigFetchTest.Outcome recorder = new RemoteConfigFetchTest.Outcome();
		config.addListener(recorder);
		config.fetch(MainApplication.getAppContext(), refreshIntervalMs);
		return recorder;
	}

	private static SharedPreferences cache() {
		Context context = MainApplication.getAppContext();
		return context.getSharedPreferences(context.getPackageName() + ".REMOTE_CONFIG_JSON", Context.MODE_PRIVATE);
	}
}
