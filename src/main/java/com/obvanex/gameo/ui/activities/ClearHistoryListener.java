/*
 * Clears the search history when its settings entry is clicked, confirms this with a short toast,
 * and records the press in analytics.
 */
package com.obvanex.gameo.ui.activities;

import android.preference.Preference;
import android.widget.Toast;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.ui.views.HistorySearchView;

class ClearHistoryListener implements Preference.OnPreferenceClickListener {

	final SettingsActivity activity;

	ClearHistoryListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// History is cleared before the toast appears, so the confirmation follows the actual
		// change.
		HistorySearchView.clearHistory();
		// The activity supplies both the resources for the message text and the context for the
		// toast.
		String toastMessage = this.activity.getResources().getString(R.string.settings_toast_historyCleared);
		Toast.makeText(this.activity, toastMessage, Toast.LENGTH_SHORT).show();

		GoogleAnalyticsManager.getInstance().trackEvent("navigation", "settings - clear history pressed");
		return true;
	}
}
