/*
 * Shows an infinite grid of category apps with the feed type fixed to category apps. The grid
 * fragment and the feed source both read the same app-holder id array from the launching intent's
 * extras.
 */
package com.obvanex.gameo.ui.activities;

import com.obvanex.gameo.feed.EFeedProviderType;
import com.obvanex.gameo.ui.activities.base.SubscribeMenuActivity;
import com.obvanex.gameo.ui.fragments.PaidTypeGridFragment;
import com.obvanex.gameo.ui.fragments.infinite.AppGridFragment;
import com.obvanex.gameo.utils.AppUtils;

public class CategoriesInfiniteAppsActivity extends SubscribeMenuActivity {

    @Override
    protected AppGridFragment createContentFragment() {
        // The whole id array goes to the paid-type grid fragment.
        return PaidTypeGridFragment.newInstance(getIntent().getExtras()
                .getIntArray("com.obvanex.gameo.EXTRA_APP_HOLDER_IDS"));
    }

    @Override
    protected EFeedProviderType getFeedProviderType() {
        return EFeedProviderType.CATEGORY_APPS;
    }

    @Override
    protected String getFeedSource() {
        // The feed source is the first id as a string, so ids {12, 40} give "12". The extras must
        // carry a non-empty array under this key.
        return String.valueOf(AppUtils.toIntegerArray(getIntent().getExtras()
                .getIntArray("com.obvanex.gameo.EXTRA_APP_HOLDER_IDS"))[0]);
    }
}
