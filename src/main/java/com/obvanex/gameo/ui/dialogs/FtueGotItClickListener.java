/*
 * Handles the got-it button of the subscription first-run dialog. It records the tap as an
 * analytics event, then closes the dialog it was given.
 */
package com.obvanex.gameo.ui.dialogs;

import android.view.View;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;

class FtueGotItClickListener implements View.OnClickListener {
    final SubscribeFtueDialog dialog;

    FtueGotItClickListener(final SubscribeFtueDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        GoogleAnalyticsManager.getInstance().trackEvent("navigation", "subscription ftue - got it");
        this.dialog.dismiss();
    }
}
