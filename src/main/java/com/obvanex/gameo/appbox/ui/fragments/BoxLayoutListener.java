/*
 * Finishes the box's setup once the pager has been laid out. It ignores layouts of other views,
 * builds the adapter from the pager's measured width, links the indicator and reports the first
 * page, and hides the indicator when there is at most one page. It then makes the container
 * transparent and posts PostShowRunnable, so the entrance animation starts after this callback,
 * with the sizes already measured.
 */
package com.obvanex.gameo.appbox.ui.fragments;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.events.LayoutHelper;

class BoxLayoutListener implements LayoutHelper.LayoutCallback {
    final AppBoxMainFragment mainFragment;

    BoxLayoutListener(AppBoxMainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onLayout(View v)
    {
        if (this.mainFragment.viewPager != v)
            return;

        // This width becomes the pages' full width for sizing grid cells.
        int pageWidth = v.getMeasuredWidth();

        // bind
        AppBoxMainFragment.AppBoxPagerAdapter adapter = new AppBoxMainFragment.AppBoxPagerAdapter(this.mainFragment.getFragmentManager(), this.mainFragment.pageCount, pageWidth);
        this.mainFragment.viewPager.setAdapter(adapter);
        this.mainFragment.circleIndicator.setViewPager(this.mainFragment.viewPager);

        this.mainFragment.setupPageIndicator(this.mainFragment.circleIndicator);

        if (this.mainFragment.pageCount <= 1)
            this.mainFragment.circleIndicator.setVisibility(View.GONE);

        // we need to use alpha to hide the container and not just visibillity
        // b/c we need the container to be measurable.
        ViewHelper.setAlpha(this.mainFragment.container, 0.0F);
        MainApplication.getHandler().post(new PostShowRunnable(this));
    }
}
