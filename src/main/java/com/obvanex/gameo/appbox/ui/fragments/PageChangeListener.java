/*
 * Reports each pager selection to the activity's PageProvider as a page view, ignoring scroll
 * offsets and state changes. Page 0 is reported separately in setupPageIndicator.
 */
package com.obvanex.gameo.appbox.ui.fragments;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
    final AppBoxMainFragment mainFragment;

    PageChangeListener(AppBoxMainFragment mainFragment)
    {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position)
    {
        this.mainFragment.feedHelper.onPageViewed(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
