/*
 * Checks a freshly built RemoteConfig: its built-in defaults, their replacement by the stub
 * server's config when the cache is empty, that non-JSON text is rejected without changing
 * anything, and that the cached JSON is used as-is within the refresh interval but refetched once
 * it is older. freshConfig waits for the start-up fetch, then clears the singleton by reflection
 * so getInstance builds a new instance. The cache is the app's shared-preferences file, read and
 * written directly.
 */
package com.obvanex.gameo.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.testing.LoadRecorder;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RemoteConfigTest extends AppTestCase {

	private static final String TIMESTAMP = "com.obvanex.gameo.PREF_NAME_LAST_TIME_DOWNLOADED_MS";
	/**
	 * One hour in milliseconds, the refresh interval both tests pass.
	 */
	private static final long HOUR = 3600000L;

	@Test
	public void defaultsGiveWayToTheFetchedConfigAndARejectedJsonChangesNothing() throws Exception {
		RemoteConfig config = freshConfig();
		// Defaults before any fetch: 20 results per page, Mixpanel off, sound on, and URLs on the
		// stub server.
		assertEquals(20, config.getNumSearchResultsPerPage());
		assertFalse(config.isMixpanelEnabled());
		assertTrue(config.isSoundEffectEnabled());
		assertEquals(server.getBaseUrl() + "/catalog/{0}", config.getHoolappBaseUrlFormat());
		assertEquals(server.getBaseUrl() + "/legal/terms.html", config.getTosUrl());

		// With the cache empty, the fetch must download, and the server's config then sets 5 per
		// page and turns Mixpanel on.
		cache().edit().clear().commit();
		LoadRecorder recorder = fetch(config, HOUR);
		waitFor(() -> recorder.ready > 0);
		assertEquals(5, config.getNumSearchResultsPerPage());
		assertTrue(config.isMixpanelEnabled());
		assertEquals("stub-mixpanel-token", config.getMixpanelToken());

		assertFalse(config.validateJson("<html>not a config</html>"));
		// The rejected text leaves the fetched value of 5 in place.
		assertEquals(5, config.getNumSearchResultsPerPage());
	}

	@Test
	public void theCachedConfigStandsUntilTheRefreshIntervalHasPassed() throws Exception {
		RemoteConfig config = freshConfig();
		cache().edit().putString("REMOTE_CONFIG_JSON", "{\"numSearchResultsPerPage\": 7}")
				.putLong(TIMESTAMP, System.currentTimeMillis() - 60000L).commit();
		LoadRecorder recorder = fetch(config, HOUR);
		// No wait is needed: a fresh cache is reported ready during fetch itself, and its 7 is
		// applied.
		assertTrue(recorder.ready > 0);
		assertEquals(7, config.getNumSearchResultsPerPage());

		// 61 minutes ago is past the hour, so the cache is stale.
		cache().edit().putLong(TIMESTAMP, System.currentTimeMillis() - HOUR - 60000L).commit();
		RemoteConfig stale = freshConfig();
		LoadRecorder staleRecorder = fetch(stale, HOUR);
		// A stale cache is not reported ready at once, but its 7 is served until the download
		// replaces it with 5.
		assertEquals(0, staleRecorder.ready);
		assertEquals(7, stale.getNumSearchResultsPerPage());
		waitFor(() -> staleRecorder.ready > 0);
		assertEquals(5, stale.getNumSearchResultsPerPage());
	}

	/** Lets the start-up fetch end, then gives a config that has fetched nothing yet. */
	private static RemoteConfig freshConfig() throws Exception {
		LoadRecorder startup = new LoadRecorder();
		RemoteConfig.getInstance().addListener(startup);
		waitFor(() -> startup.ready > 0);
		// Clearing the static field makes the next getInstance build a new instance that has
		// fetched nothing.
		setStatic(RemoteConfig.class, "instance", null);
		return RemoteConfig.getInstance();
	}

	private static LoadRecorder fetch(RemoteConfig config, long refreshIntervalMs) {
		LoadRecorder recorder = new LoadRecorder();
		// The listener is added before fetch so a ready signal raised during fetch is counted.
		config.addListener(recorder);
		config.fetch(MainApplication.getAppContext(), refreshIntervalMs);
		return recorder;
	}

	private static SharedPreferences cache() {
		Context context = MainApplication.getAppContext();
		return context.getSharedPreferences(context.getPackageName() + ".REMOTE_CONFIG_JSON", Context.MODE_PRIVATE);
	}
}
