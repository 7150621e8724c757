/*
 * Handles clicks on the charts-and-categories notification preference by reading that preference's
 * stored boolean and sending an analytics navigation event labelled "checked" or "unchecked".
 */
package com.obvanex.gameo.ui.activities;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;

class ChartsAndCatsListener implements Preference.OnPreferenceClickListener {

	final SettingsActivity activity;
	final SharedPreferences preferences;

	ChartsAndCatsListener(SettingsActivity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = SettingsActivity.ESettingsKeys.NOTIFICATIONS_CATS_AND_CHARTS.getKey();
		// The value is read when the click is handled, and a key that was never written reads as
		// false.
		boolean isChecked = this.preferences.getBoolean(key, false);

		GoogleAnalyticsManager.getInstance().trackEvent("navigation", "settings - notification - Games in categories i love", isChecked ? "checked" : "unchecked");
		// Returning true tells the preference framework that the click was handled.
		return true;
	}
}
