/*
 * Delivers a loaded feed to AppBoxActivity. It stores the page list in the activity, so getPage,
 * onPageViewed and handleItemClick start using real data, and then swaps the container content for
 * the main fragment.
 */
package com.obvanex.gameo.appbox.ui.activities;

import com.obvanex.gameo.appbox.data.AppBoxPageList;
import com.obvanex.gameo.appbox.ui.fragments.AppBoxMainFragment;
import com.obvanex.gameo.events.Callback;
import com.obvanex.gameo.gamebox.R;

// Explicitly used for AppBoxActivity operations
class FeedLoadCallback implements Callback<AppBoxPageList> {
    final AppBoxActivity activity;


    FeedLoadCallback(AppBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onResult(AppBoxPageList pageData) {
        activity.feedData = pageData;

        // commitAllowingStateLoss keeps a load that finishes after the activity saved its state
        // from throwing. The new fragment is sized by the page count of the stored data.
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(0, 0)
                .replace(R.id.appBox_container, AppBoxMainFragment.newInstance(activity.feedData
                        .getPageCount()), "com.obvanex.gameo.FRAGMENT_APP_BOX_TAG")
                .commitAllowingStateLoss();
    }
}
