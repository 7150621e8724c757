/*
 * When the EULA preference is clicked, opens the terms-of-service address taken from the remote
 * configuration through Navigator.
 */
package com.obvanex.gameo.ui.activities;

import android.preference.Preference;

import com.obvanex.gameo.remoteconfig.RemoteConfig;
import com.obvanex.gameo.utils.Navigator;

class EulaListener implements Preference.OnPreferenceClickListener {

	final SettingsActivity activity;

	EulaListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The address is fetched at click time, so the latest configured value is used.
		Navigator.openUrl(this.activity, RemoteConfig.getInstance().getTosUrl());
		return true;
	}
}
