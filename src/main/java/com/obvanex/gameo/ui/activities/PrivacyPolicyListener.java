/*
 * When the privacy-policy preference is clicked, opens the privacy address taken from the remote
 * configuration through Navigator, and reports the click as handled.
 */
package com.obvanex.gameo.ui.activities;

import android.preference.Preference;

import com.obvanex.gameo.remoteconfig.RemoteConfig;
import com.obvanex.gameo.utils.Navigator;

class PrivacyPolicyListener implements Preference.OnPreferenceClickListener {

	final SettingsActivity activity;

	PrivacyPolicyListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Navigator.openUrl(this.activity, RemoteConfig.getInstance().getPrivacyUrl());
		return true;
	}
}
