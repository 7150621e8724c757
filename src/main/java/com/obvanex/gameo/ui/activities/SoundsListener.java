/*
 * Handles clicks on the sound-effects checkbox by copying its stored boolean into the remote
 * configuration and recording the new state in analytics.
 */
package com.obvanex.gameo.ui.activities;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.remoteconfig.RemoteConfig;

class SoundsListener implements Preference.OnPreferenceClickListener {

	final SettingsActivity activity;
	final SharedPreferences preferences;

	SoundsListener(SettingsActivity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = SettingsActivity.ESettingsKeys.ENABLE_SOUNDS.getKey();
		// The value is read when the click is handled, and a key that was never written reads as
		// false.
		boolean isChecked = this.preferences.getBoolean(key, false);

		// SettingsActivity initialises this checkbox from the same remote-configuration flag, so
		// this write keeps the two in step.
		RemoteConfig.getInstance().setSoundEffectEnabled(isChecked);

		GoogleAnalyticsManager.getInstance().trackEvent("navigation", "settings - play sounds pressed", isChecked ? "checked" : "unchecked");
		// Returning true tells the preference framework that the click was handled.
		return true;
	}
}
