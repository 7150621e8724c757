package com.obvanex.gameo.remoteconfig;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.obvanex.gameo.base.BaseManager;
import com.obvanex.gameo.base.RemoteJsonManager;
import com.obvanex.gameo.config.AppConfig;
import com.obvanex.gameo.utils.Logger;
import com.obvanex.gameo.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;

/**
 * Singleton holding the values that the remote config JSON can set. Every value has a default that
 * works without the config server; the last downloaded config, cached by RemoteJsonManager,
 * replaces the defaults of the keys it holds. The two switches of the settings screen keep the
 * user's choice over any config.
 */
public class RemoteConfig extends RemoteJsonManager {

	private static final String PREF_SOUND_EFFECT_ENABLED = "com.obvanex.gameo.remoteconfig.PREF_SOUND_EFFECT_ENABLED";
	private static final String PREF_APP_INSTALL_FLOATING_WINDOW_ENABLED = "com.obvanex.gameo.remoteconfig.PREF_APP_INSTALL_FLOATING_WINDOW_ENABLED";

	private static RemoteConfig instance;

	public static synchronized RemoteConfig getInstance() {
		return instance == null ? (instance = new RemoteConfig()) : instance;
	}

	private String analyticsTrackerId;
	private String hoolappBaseUrlFormat;
	private String locale;
	private boolean mixpanelEnabled;
	private String mixpanelToken;
	private int mixpanelEnabledPercent;
	private boolean mixpanelPeopleEnabled;
	private long myGamesRecencyPeriodMs;
	private int myGamesMaxRecentlyPlayedGames;
	private int myGamesMaxRecentlyInstalledGames;
	private boolean soundEffectEnabled;
	private boolean appInstallFloatingWindowEnabled;
	private String appInstallFloatingWindowDisplayerPriorityJson;
	private String tosUrl;
	private String privacyUrl;
	private int numSearchResultsPerPage;
	private String mobilecoreMonetizeAppUrlTemplate;

	private RemoteConfig() {
		apply(new JSONObject());
	}

	/**
	 * Loads the config once: from the cache while it is younger than the interval, else from the
	 * config server. A later call (a retried start) downloads it again once due, as after a
	 * failed download, in the background.
	 */
	public synchronized void fetch(Context context, long refreshIntervalMs) {
		if (Logger.isEnabled(getLogFlag())) Logger.trace();
		init(context, AppConfig.getInstance().getRemoteConfigUrl(), refreshIntervalMs);
	}

	@Override
	protected String getCacheName() {
		return "REMOTE_CONFIG_JSON";
	}

	@Override
	protected int getLogFlag() {
		return 8;
	}

	@Override
	protected HashMap<String, String> getHeaders() {
		return new HashMap<String, String>();
	}

	@Override
	protected void prepareManager() {
		if (Logger.isEnabled(getLogFlag())) Logger.trace();
		JSONObject cached = parse(readCachedJson());
		if (cached != null) {
			apply(cached);
		}
		// Inside the interval the cached values stand and listeners hear READY at once; otherwise
		// the config is downloaded and validateJson or onLoadError ends the load.
		checkRefresh(false);
	}

	/**
	 * A JSON object is applied and then cached; anything else is rejected and the values stay.
	 * Either way the config is READY, since every value has one that works.
	 */
	@Override
	protected boolean validateJson(String json) {
		if (Logger.isEnabled(getLogFlag())) Logger.trace();
		JSONObject config = parse(json);
		boolean valid = config != null;
		if (valid) {
			apply(config);
		}
		setState(BaseManager.EState.READY);
		notifyReady();
		return valid;
	}

	/**
	 * Listeners hear the error first; the config is then READY with the values it has, so a later
	 * listener or retry goes on with them.
	 */
	@Override
	protected void onLoadError(LoadError error) {
		if (Logger.isEnabled(getLogFlag())) Logger.log("error:" + (error == null ? null : error.getMessage()));
		notifyError(error);
		setState(BaseManager.EState.READY);
		notifyReady();
	}

	private JSONObject parse(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			if (Logger.isEnabled(getLogFlag())) Logger.log("invalid config json: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Each key that the config lacks takes its default.
	 */
	private void apply(JSONObject config) {
		AppConfig appConfig = AppConfig.getInstance();
		analyticsTrackerId = config.optString("analyticsTrackerId", appConfig.getAnalyticsTrackerId());
		hoolappBaseUrlFormat = config.optString("hoolappBaseUrlFormat", appConfig.getHoolappBaseUrlFormat());
		locale = config.optString("locale", Locale.getDefault().getLanguage());
		mixpanelEnabled = config.optBoolean("mixpanelEnabled", false);
		mixpanelToken = config.optString("mixpanelToken", "");
		mixpanelEnabledPercent = config.optInt("mixpanelEnabledPercent", 100);
		mixpanelPeopleEnabled = config.optBoolean("mixpanelPeopleEnabled", false);
		myGamesRecencyPeriodMs = config.optLong("myGamesRecencyPeriodMs", DateUtils.WEEK_IN_MILLIS);
		myGamesMaxRecentlyPlayedGames = config.optInt("myGamesMaxRecentlyPlayedGames", 4);
		myGamesMaxRecentlyInstalledGames = config.optInt("myGamesMaxRecentlyInstalledGames", 4);
		soundEffectEnabled = config.optBoolean("soundEffectEnabled", true);
		appInstallFloatingWindowEnabled = config.optBoolean("appInstallFloatingWindowEnabled", true);
		// A nested array or object is kept as its JSON text.
		appInstallFloatingWindowDisplayerPriorityJson = config.optString("appInstallFloatingWindowDisplayerPriorityJson", "[]");
		tosUrl = config.optString("tosUrl", appConfig.getServerBaseUrl() + "/legal/terms.html");
		privacyUrl = config.optString("privacyUrl", appConfig.getServerBaseUrl() + "/legal/privacy.html");
		numSearchResultsPerPage = config.optInt("numSearchResultsPerPage", 20);
		// MessageFormat: {0} is the package name.
		mobilecoreMonetizeAppUrlTemplate = config.optString("mobilecoreMonetizeAppUrlTemplate", appConfig.getServerBaseUrl() + "/click/{0}");
	}

	public String getAnalyticsTrackerId() {
		return analyticsTrackerId;
	}

	/**
	 * A MessageFormat pattern: the catalog fills {0} with what it asks for.
	 */
	public String getHoolappBaseUrlFormat() {
		return hoolappBaseUrlFormat;
	}

	public String getLocale() {
		return locale;
	}

	public boolean isMixpanelEnabled() {
		return mixpanelEnabled;
	}

	public String getMixpanelToken() {
		return mixpanelToken;
	}

	/**
	 * The share of users, out of 100, that report to Mixpanel.
	 */
	public int getMixpanelEnabledPercent() {
		return mixpanelEnabledPercent;
	}

	public boolean isMixpanelPeopleEnabled() {
		return mixpanelPeopleEnabled;
	}

	public long getMyGamesRecencyPeriodMs() {
		return myGamesRecencyPeriodMs;
	}

	public int getMyGamesMaxRecentlyPlayedGames() {
		return myGamesMaxRecentlyPlayedGames;
	}

	public int getMyGamesMaxRecentlyInstalledGames() {
		return myGamesMaxRecentlyInstalledGames;
	}

	/**
	 * The user's choice when made, else the config's.
	 */
	public boolean isSoundEffectEnabled() {
		return Preferences.getInstance().getBoolean(PREF_SOUND_EFFECT_ENABLED, soundEffectEnabled);
	}

	/**
	 * Stored as the user's choice, so it stays over any config.
	 */
	public void setSoundEffectEnabled(boolean enabled) {
		Preferences.getInstance().putBoolean(PREF_SOUND_EFFECT_ENABLED, enabled);
	}

	/**
	 * The user's choice when made, else the config's.
	 */
	public boolean isAppInstallFloatingWindowEnabled() {
		return Preferences.getInstance().getBoolean(PREF_APP_INSTALL_FLOATING_WINDOW_ENABLED, appInstallFloatingWindowEnabled);
	}

	/**
	 * Stored as the user's choice, so it stays over any config.
	 */
	public void setAppInstallFloatingWindowEnabled(boolean enabled) {
		Preferences.getInstance().putBoolean(PREF_APP_INSTALL_FLOATING_WINDOW_ENABLED, enabled);
	}

	public String getAppInstallFloatingWindowDisplayerPriorityJson() {
		return appInstallFloatingWindowDisplayerPriorityJson;
	}

	public String getTosUrl() {
		return tosUrl;
	}

	public String getPrivacyUrl() {
		return privacyUrl;
	}

	public int getNumSearchResultsPerPage() {
		return numSearchResultsPerPage;
	}

	/**
	 * A MessageFormat pattern of the URL that opens a monetizable app: {0} is its package name.
	 */
	public String getMobilecoreMonetizeAppUrlTemplate() {
		return mobilecoreMonetizeAppUrlTemplate;
	}
}
