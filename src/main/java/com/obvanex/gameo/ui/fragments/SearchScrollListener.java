package com.obvanex.gameo.ui.fragments;

import android.widget.AbsListView;

import com.obvanex.gameo.utils.AppUtils;

/**
 * Hides the keyboard once the user starts scrolling the results.
 */
class SearchScrollListener implements AbsListView.OnScrollListener {

    final SearchFragment fragment;

    SearchScrollListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE && fragment.searchView != null) {
            AppUtils.hideKeyboard(fragment.searchView);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end of the list is watched by the list itself, which asks LoadMoreListener
    }
}
