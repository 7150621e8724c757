/*
 * Closes the settings screen when the toolbar navigation icon, wired up in
 * SettingsActivity.onCreate, is clicked.
 */
package com.obvanex.gameo.ui.activities;

import android.view.View;

class NavigateUpListener implements View.OnClickListener {

	final SettingsActivity activity;

	NavigateUpListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
