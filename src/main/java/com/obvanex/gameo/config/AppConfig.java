package com.obvanex.gameo.config;

import android.content.res.Resources;
import android.text.TextUtils;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.gamebox.R;

/**
 * The app's settings (res/values/config.xml): the URLs of its servers and a few tuning values.
 * The system property gameo.server.url, when set, replaces the servers' base URL.
 */
public class AppConfig {

	public static final String PROPERTY_SERVER_URL = "gameo.server.url";

	private static AppConfig instance;

	public static synchronized AppConfig getInstance() {
		return instance == null ? (instance = new AppConfig()) : instance;
	}

	private AppConfig() {
	}

	public String getServerBaseUrl() {
		String url = System.getProperty(PROPERTY_SERVER_URL);
		return TextUtils.isEmpty(url) ? getResources().getString(R.string.config_serverBaseUrl) : url;
	}

	public String getRemoteConfigUrl() {
		return getServerBaseUrl() + getResources().getString(R.string.config_remoteConfigPath);
	}

	public String getMonetizableFeedUrl() {
		return getServerBaseUrl() + getResources().getString(R.string.config_monetizableFeedPath);
	}

	public String getCuratedFeedUrl() {
		return getServerBaseUrl() + getResources().getString(R.string.config_curatedFeedPath);
	}

	/**
	 * A MessageFormat pattern: {0} is what the catalog asks for, e.g. Charts.
	 */
	public String getHoolappBaseUrlFormat() {
		return getServerBaseUrl() + getResources().getString(R.string.config_hoolappPathFormat);
	}

	/**
	 * The default Google Analytics tracking id; a downloaded config replaces it.
	 */
	public String getAnalyticsTrackerId() {
		return getResources().getString(R.string.config_analyticsTrackerId);
	}

	public int getPageOverloadFactor() {
		return getResources().getInteger(R.integer.config_pageOverloadFactor);
	}

	/**
	 * The Logger flag bits that are on.
	 */
	public int getLogFlags() {
		return getResources().getInteger(R.integer.config_logFlags);
	}

	private Resources getResources() {
		return MainApplication.getAppContext().getResources();
	}
}
