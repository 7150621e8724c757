package com.obvanex.gameo.ui.dialogs;

import android.content.Intent;
import android.view.View;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.ui.activities.SettingsActivity;

/**
 * Handles the settings button of the subscribe dialog: opens the settings screen from the dialog's
 * activity, records a navigation event, then dismisses the dialog.
 */
class FtueSettingsClickListener implements View.OnClickListener {
    final SubscribeFtueDialog dialog;

    FtueSettingsClickListener(final SubscribeFtueDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // Built from the dialog's host activity, so the dialog must still be attached when the
        // button is clicked.
        final Intent i = new Intent(this.dialog.getActivity(), SettingsActivity.class);
        this.dialog.startActivity(i);

        GoogleAnalyticsManager.getInstance().trackEvent("navigation", "subscription ftue - settings");
        this.dialog.dismiss();
    }
}
