package com.obvanex.gameo.monetization.curated;

import android.content.Context;

import com.obvanex.gameo.apps.AppInfo;
import com.obvanex.gameo.base.BaseManager;
import com.obvanex.gameo.base.RemoteJsonManager;
import com.obvanex.gameo.config.AppConfig;
import com.obvanex.gameo.monetization.MonetizableAppsManager;
import com.obvanex.gameo.utils.Logger;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that loads the curated apps feed through RemoteJsonManager. The feed has the shape of
 * the monetizable feed and is parsed by MonetizableAppsManager; its apps feed the app box.
 */
public class CuratedFeedManager extends RemoteJsonManager {

	private static CuratedFeedManager instance;

	public static synchronized CuratedFeedManager getInstance() {
		return instance == null ? (instance = new CuratedFeedManager()) : instance;
	}

	private CuratedFeedManager() {
	}

	private Map<String, AppInfo> apps;

	@Override
	protected String getCacheName() {
		return "CURATED_FEED_JSON";
	}

	@Override
	protected int getLogFlag() {
		return 128;
	}

	@Override
	protected HashMap<String, String> getHeaders() {
		return new HashMap<>();
	}

	@Override
	protected void prepareManager() {
		if (Logger.isEnabled(getLogFlag())) Logger.trace();
		// A usable cached feed makes the manager ready at once; otherwise it is fetched.
		apps = MonetizableAppsManager.getInstance().parseFeed(readCachedJson());
		if (apps != null) {
			setState(BaseManager.EState.READY);
			notifyReady();
		}
		else {
			checkRefresh(true);
		}
	}

	@Override
	protected boolean validateJson(String json) {
		if (Logger.isEnabled(getLogFlag())) Logger.trace();
		Map<String, AppInfo> parsed = MonetizableAppsManager.getInstance().parseFeed(json);
		// A response that does not parse keeps the apps already held.
		if (parsed != null) {
			apps = parsed;
		}
		setState(BaseManager.EState.READY);
		notifyReady();
		return parsed != null;
	}

	@Override
	protected void onLoadError(LoadError error) {
		if (Logger.isEnabled(getLogFlag())) Logger.trace();
		setState(BaseManager.EState.READY);
		notifyError(error);
		notifyReady();
	}

	/**
	 * The first call loads the feed; a later one (a retried start) downloads it again once due, as
	 * after a failed download.
	 */
	public synchronized void fetch(Context ctx, long refreshIntervalMs) {
		init(ctx, AppConfig.getInstance().getCuratedFeedUrl(), refreshIntervalMs);
	}

	/**
	 * Called on each activity resume: fetches again only once the refresh interval has passed.
	 */
	public void onActivityResumed() {
		refresh();
	}

	/**
	 * Empty until a feed has been read.
	 */
	public Collection<AppInfo> getApps() {
		return apps == null ? Collections.<AppInfo>emptyList() : apps.values();
	}
}
