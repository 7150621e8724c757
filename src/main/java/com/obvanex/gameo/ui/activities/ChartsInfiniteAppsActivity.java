/*
 * Shows an infinite grid of chart apps. The grid is built from the intent's app-holder id array,
 * and the feed source is the intent's subscription sub-type string.
 */
package com.obvanex.gameo.ui.activities;

import com.obvanex.gameo.feed.EFeedProviderType;
import com.obvanex.gameo.ui.activities.base.SubscribeMenuActivity;
import com.obvanex.gameo.ui.fragments.ReferenceGridFragment;
import com.obvanex.gameo.ui.fragments.infinite.AppGridFragment;

public class ChartsInfiniteAppsActivity extends SubscribeMenuActivity {

    @Override
    protected AppGridFragment createContentFragment() {
        // The whole id array goes to the reference grid fragment.
        return ReferenceGridFragment.newInstance(getIntent().getExtras()
                .getIntArray("com.obvanex.gameo.EXTRA_APP_HOLDER_IDS"));
    }

    @Override
    protected EFeedProviderType getFeedProviderType() {
        return EFeedProviderType.CHART_APPS;
    }

    @Override
    protected String getFeedSource() {
        // Unlike the category screen, the source is a separate string extra, and it is null if the
        // extra is absent.
        return getIntent().getStringExtra("com.obvanex.gameo.EXTRA_SUBSCRIPTION_SUB_TYPE");
    }
}
