package com.obvanex.gameo.ui.activities.base;

import android.support.v4.app.FragmentActivity;

import com.facebook.AppEventsLogger;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.monetization.curated.CuratedFeedManager;
import com.obvanex.gameo.monetization.MonetizableAppsManager;
import com.google.android.gms.analytics.GoogleAnalytics;

/**
 * Base fragment activity with the same hooks as the action-bar variant: analytics start and stop
 * reports, plus, on each resume, the two monetization managers and AppEventsLogger activation with
 * the app id from resources.
 */
public class TrackingFragmentActivity extends FragmentActivity {
    @Override
    protected void onStart() {
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        super.onStart();
    }

    @Override
    protected void onResume() {
        MonetizableAppsManager.getInstance().onActivityResumed();
        CuratedFeedManager.getInstance().onActivityResumed();
        AppEventsLogger.activateApp(this, this.getString(R.string.facebook_app_id));
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Matches the start report in onStart, closing the visible period for analytics.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }
}
