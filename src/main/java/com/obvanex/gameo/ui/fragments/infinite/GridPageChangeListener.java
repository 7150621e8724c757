/*
 * Records the newly selected tab on the grid and reports that page's screen to analytics. It is
 * the only shown place that tracks BaseAppListFragment pages, since they opt into manual tracking.
 */
package com.obvanex.gameo.ui.fragments.infinite;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

class GridPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final AppGridFragment grid;
    final AppGridFragment.AppGridPagerAdapter<?> adapter;

    GridPageChangeListener(AppGridFragment grid, AppGridFragment.AppGridPagerAdapter<?> adapter) {
        this.grid = grid;
        this.adapter = adapter;
    }

    @Override
    public void onPageSelected(int position) {
        // Written before the lookup so the grid's saved state always matches the last selected
        // page.
        this.grid.currentPosition = position;

        Fragment pageFragment = this.adapter.getItem(this.grid.currentPosition);
        // Pages that are not BaseAppListFragment instances are selected without tracking.
        if (pageFragment != null && pageFragment instanceof BaseAppListFragment) {
            ((BaseAppListFragment) pageFragment).trackScreen();
        }
    }
}
