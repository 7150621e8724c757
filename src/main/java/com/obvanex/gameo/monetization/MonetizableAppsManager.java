/*
 * Keeps a process-wide feed of monetizable apps, parsed from cached JSON or from a fetched
 * response into a map keyed by package name. Each stored feed goes to a UrlResolveQueue so click
 * URLs can be resolved ahead of time. openApp then opens a resolved URL directly, or falls back to
 * a LoadingDialog that resolves the URL while the user waits. prepareManager creates the queue, so
 * it must run before openApp, hasResolvedUrl or addListener.
 */
package com.obvanex.gameo.monetization;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.base.BaseManager;
import com.obvanex.gameo.base.RemoteJsonManager;
import com.obvanex.gameo.config.AppConfig;
import com.obvanex.gameo.apps.AppInfo;
import com.obvanex.gameo.utils.Logger;
import com.obvanex.gameo.utils.Navigator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonetizableAppsManager extends RemoteJsonManager {

	private static MonetizableAppsManager instance;

	/**
	 * Creates the single instance on first use; synchronized so concurrent first calls share one
	 * instance.
	 */
	public static synchronized MonetizableAppsManager getInstance() {
		return instance == null ? (instance = new MonetizableAppsManager()) : instance;
	}

	private MonetizableAppsManager() {
	}

	private UrlResolveQueue resolver;
	private Map<String, AppInfo> apps;
	/**
	 * Only the latest fallback loader is kept, and opening another app cancels its resolver first.
	 */
	private LoadingDialog launcher;


	@Override
	protected String getCacheName() {
		return "MOBILECORE_FEED_JSON";
	}

	@Override
	protected int getLogFlag() {
		return 128;
	}

	@Override
	protected HashMap<String, String> getHeaders() {
		HashMap<String, String> headers = new HashMap<>();
		// Sends the OS release string and the API level as text; for example, SDK_INT 30 becomes
		// "30".
		headers.put("x-os-version", Build.VERSION.RELEASE);
		headers.put("x-os-version-code", Integer.toString(Build.VERSION.SDK_INT));
		headers.put("x-platform", "Android");
		return headers;
	}

	@Override
	protected void prepareManager() {
		if (Logger.isEnabled(getLogFlag())) Logger.trace();
		resolver = new UrlResolveQueue(8);
		// A usable cached feed makes the manager ready at once. Otherwise apps starts as an empty
		// map so lookups still work, and a refresh is forced.
		Map<String, AppInfo> apps = parseFeed(readCachedJson());
		boolean ready = apps != null;
		if (ready) {
			storeApps(apps);
			setState(BaseManager.EState.READY);
			notifyReady();
		}
		else {
			this.apps = new HashMap<>();
			checkRefresh(true);
		}
	}

	@Override
	protected boolean validateJson(String json) {
		if (Logger.isEnabled(getLogFlag())) Logger.trace();

		boolean validResponse = false;
		Map<String, AppInfo> apps = parseFeed(json);
		if (apps != null) {
			storeApps(new HashMap<>(apps));
			validResponse = true;
		}
		// The manager turns READY and notifies listeners even for an unusable response. Only the
		// return value reports that, and the previous apps map is kept.
		setState(BaseManager.EState.READY);
		notifyReady();
		return validResponse;
	}

	@Override
	protected void onLoadError(LoadError error) {
		if (Logger.isEnabled(getLogFlag())) Logger.trace();

		// A load failure also leaves the manager READY, and the error is reported before the ready
		// notice.
		setState(BaseManager.EState.READY);
		notifyError(error);
		notifyReady();
	}

	public synchronized void fetchFeed(Context ctx, long refreshIntervalMs) {
		if (Logger.isEnabled(getLogFlag())) Logger.trace();

		String url = AppConfig.getInstance().getMonetizableFeedUrl();

		init(ctx, url, refreshIntervalMs);
	}

	/**
	 * Called on each activity resume: fetches again only once the refresh interval has passed, and
	 * does nothing before fetchFeed has run.
	 */
	public void onActivityResumed() {
		if (Logger.isEnabled(getLogFlag())) Logger.trace();
		refresh();
	}

	public AppInfo getApp(String packageName) {
		if (Logger.isEnabled(getLogFlag())) Logger.trace();
		return apps == null ? null : apps.get(packageName);
	}

	public boolean hasApp(String packageName) {
		if (Logger.isEnabled(getLogFlag())) Logger.trace();
		return apps == null ? false : apps.containsKey(packageName);
	}

	public void openApp(Activity act, AppInfo app) {
		// A URL the queue has already resolved opens straight away, with no dialog.
		String url = resolver.getResolvedUrl(app);
		boolean resolved = !TextUtils.isEmpty(url);
		Logger.log("app:"+app.getTitle()+", hasResolvedUrl:"+resolved, 128);
		if (resolved)
			Navigator.openUrl(act, url);
		else {
			// Only stops the previous loader's resolver; its dialog is not dismissed here.
			if (launcher != null) {
				launcher.cancel();
			}
			launcher = new LoadingDialog(act, app.getPackageName(), app.getTitle());
			launcher.start();
			GoogleAnalyticsManager.getInstance().trackEvent(
					"apps",
					"mc app pressed with no resolved url",
					app.getPackageName());
		}
	}

	public boolean hasResolvedUrl(AppInfo app) {
		String url = resolver.getResolvedUrl(app);
		return !TextUtils.isEmpty(url);
	}

	public Collection<AppInfo> getApps() {
		return apps.values();
	}

	public void addListener(UrlResolveQueue.QueueListener listener) {
		resolver.addListener(listener);
	}

	/*
	 * parse json string & create apps list & map
	 */
	public Map<String, AppInfo> parseFeed(String json) {
		// Null for an empty string and for malformed JSON, or an entry that lacks a required field.
		Map<String, AppInfo> apps = null;
		// An empty JSON array yields an empty, non-null map, while a non-empty malformed string
		// yields null.
		if (!TextUtils.isEmpty(json)) {
			try {
				apps = new HashMap<>();
				JSONArray jArr = new JSONArray(json);
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject object = jArr.getJSONObject(i);
					String pkg = object.getString("packageName");
					// An entry with an empty package name is skipped, but one with no packageName
					// key throws and voids the whole feed. A repeated name replaces the earlier
					// entry.
					if (!TextUtils.isEmpty(pkg)) {
						AppInfo app = new AppInfo(pkg);
						app.setTitle(object.getString("title"));
						app.setClickUrl(object.getString("clickURL"));
						String rate = object.optString("rate");
						if (TextUtils.isEmpty(rate))
							rate = "tGtC";
						app.setRate(rate);

						JSONArray jArrCreatives = object.getJSONArray("creatives");
						for (int k = 0; k < jArrCreatives.length(); k++) {
							JSONObject creative = jArrCreatives.getJSONObject(k);
							String type = creative.getString("type");
							String url = creative.getString("url");
							// Types match case-insensitively and other types are ignored; if a
							// type repeats, the last URL wins.
							if (type.equalsIgnoreCase("coverImg")) {
								app.setCoverUrl(url);
							}
							else if (type.equalsIgnoreCase("icon")) {
								app.setIconUrl(url);
							}
						}
						
						// Prefetch defaults to true when the field is absent.
						app.setPreFetch(object.optBoolean("preFetch", true));

						apps.put(pkg, app);
					}
				}
				if (Logger.isEnabled(getLogFlag()))
					Logger.log("Monetizable apps package names:" + Arrays.toString(apps.keySet().toArray()));
			}
			catch (JSONException e) {
				e.printStackTrace();
				apps = null;
			}
		}
		return apps;
	}

	/*
	 * Set internal structures with new data & trigger process to resolve urls
	 */
	private void storeApps(Map<String, AppInfo> apps) {
		this.apps = apps;
		// A null or empty map replaces the old one without queueing anything; otherwise every app
		// is queued for URL resolution.
		if (this.apps != null && !this.apps.isEmpty()) {
			ArrayList<AppInfo> infos = new ArrayList<AppInfo>(this.apps.values());
			resolver.enqueue(infos);
		}
	}

}
