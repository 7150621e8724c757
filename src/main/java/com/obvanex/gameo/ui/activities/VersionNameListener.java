/*
 * When the version-name preference is clicked, opens a fixed web address in an external viewer and
 * records the click in analytics.
 */
package com.obvanex.gameo.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;

class VersionNameListener implements Preference.OnPreferenceClickListener {

	final SettingsActivity activity;

	VersionNameListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The address is a hard-coded literal, and ACTION_VIEW lets the system choose the app that
		// shows it.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://a-z-animals.com/animals/chameleon/"));
		this.activity.startActivity(browserIntent);

		// The event is sent after startActivity returns.
		GoogleAnalyticsManager.getInstance().trackEvent("navigation", "settings - url version name");
		return true;
	}
}
