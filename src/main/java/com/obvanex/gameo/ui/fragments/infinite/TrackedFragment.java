/*
 * Reports a fragment's screen name to Google Analytics. The report happens on each resume unless
 * the subclass opts into manual tracking, in which case trackScreen must be called from outside.
 */
package com.obvanex.gameo.ui.fragments.infinite;

import android.support.v4.app.Fragment;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;

public abstract class TrackedFragment extends Fragment {

    public void trackScreen() {
        GoogleAnalyticsManager.getInstance().trackScreen(this.getScreenName());
    }

    @Override
    public void onResume() {
        // Tracks before the superclass resume runs.
        if (!this.isManualTracking())
            this.trackScreen();
        super.onResume();
    }

    protected abstract String getScreenName();
    protected abstract boolean isManualTracking();
}
