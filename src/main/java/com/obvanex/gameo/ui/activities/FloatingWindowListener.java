/*
 * Handles clicks on the floating-window preference by copying its stored boolean into the remote
 * configuration and recording the new state in analytics.
 */
package com.obvanex.gameo.ui.activities;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.remoteconfig.RemoteConfig;

class FloatingWindowListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;
	final SharedPreferences preferences;

	FloatingWindowListener(SettingsActivity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = SettingsActivity.ESettingsKeys.APP_INSTALLED_FLOATING_WINDOW.getKey();
		// The value is read when the click is handled, and a key that was never written reads as
		// false.
		boolean isChecked = this.preferences.getBoolean(key, false);

		// SettingsActivity sets this checkbox from the same remote-configuration flag, so this
		// write keeps the two in step.
		RemoteConfig.getInstance().setAppInstallFloatingWindowEnabled(isChecked);

		GoogleAnalyticsManager.getInstance().trackEvent("navigation", "settings - App installed floating window", isChecked ? "checked" : "unchecked");
		return true;
	}
}
