package com.obvanex.gameo.appbox.ui.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.utils.Navigator;
import com.obvanex.gameo.utils.PackageUtils;

class MoreClickListener implements View.OnClickListener
{
    final AppBoxMainFragment mainFragment;

    MoreClickListener(AppBoxMainFragment mainFragment)
    {
        this.mainFragment = mainFragment;
    }

    /**
     * The installed check is done once and feeds both the analytics label and the branch: launch
     * the package, or open its store listing with referrer parameters naming this button.
     */
    @Override
    public void onClick(View view) {
        boolean isGameBoxInstalled = PackageUtils.isPackageInstalled(mainFragment.getActivity(), "com.obvanex.gameo");
        GoogleAnalyticsManager.getInstance().trackEvent("navigation", "app box more button clicked", "Gameo is installed: " + isGameBoxInstalled);

        FragmentActivity activity = mainFragment.getActivity();

        if (isGameBoxInstalled) {
            Navigator.launchApp(activity, "com.obvanex.gameo");
        } else {
            Navigator.openUrl(activity, "https://play.google.com/store/apps/details?id=com.obvanex.gameo&referrer=utm_source%3Dappbox_gameo%26utm_medium%3Dmore_games_button");
        }
    }
}
