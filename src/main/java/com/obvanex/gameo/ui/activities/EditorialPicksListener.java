/*
 * Handles clicks on the editorial-picks notification preference by reading that preference's
 * stored boolean and sending an analytics navigation event labelled "checked" or "unchecked".
 */
package com.obvanex.gameo.ui.activities;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;

class EditorialPicksListener implements Preference.OnPreferenceClickListener {

	final SettingsActivity activity;
	final SharedPreferences preferences;

	EditorialPicksListener(SettingsActivity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = SettingsActivity.ESettingsKeys.NOTIFICATIONS_EDITORIAL_PICKS.getKey();
		// The value is read when the click is handled, and a key that was never written reads as
		// false.
		boolean isChecked = this.preferences.getBoolean(key, false);

		// The analytics label is fixed, and only the checked state varies.
		GoogleAnalyticsManager.getInstance().trackEvent("navigation", "settings - notification - Editorial picks", isChecked ? "checked" : "unchecked");
		// Returning true tells the preference framework that the click was handled.
		return true;
	}
}
