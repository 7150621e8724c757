/*
 * Adds a subscribe button to the grid screen's action bar, bound to the feed provider type and
 * source the subclass supplies, and takes the screen title from the launching intent.
 */
package com.obvanex.gameo.ui.activities.base;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.obvanex.gameo.feed.EFeedProviderType;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.ui.views.SubscribeButton;
import com.obvanex.gameo.utils.DimensionUtils;

public abstract class SubscribeMenuActivity extends GridActivity {
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_with_subscribe, menu);

        MenuItem subscribeItem = menu.findItem(R.id.action_subscribe);
        SubscribeButton subscribeButton = (SubscribeButton) MenuItemCompat.getActionView(subscribeItem);
        // 5 dp converted to pixels for the device density, used as left and right padding only;
        // top and bottom stay 0.
        int padding = (int) DimensionUtils.dpToPx(5.0f);
        subscribeButton.setPadding(padding, 0, padding, 0);
        subscribeButton.setStyle(SubscribeButton.EStyle.DARK);
        subscribeButton.bind(getFeedProviderType(), getFeedSource());

        return super.onCreateOptionsMenu(menu);
    }

    protected abstract EFeedProviderType getFeedProviderType();

    protected abstract String getFeedSource();

    @Override
    protected String getActionBarTitle() {
        // Yields null when the launching intent carries no title extra.
        return getIntent().getStringExtra("com.obvanex.gameo.EXTRA_ACTIONBAR_TITLE");
    }
}
