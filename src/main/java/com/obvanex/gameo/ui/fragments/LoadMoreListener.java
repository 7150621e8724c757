package com.obvanex.gameo.ui.fragments;

import com.obvanex.gameo.ui.views.LoadMoreListView;

/**
 * The end of the results asks for the next page: the page index already points past the last
 * page received, so repeating the request with it loads the next one, or retries a failed one.
 */
class LoadMoreListener implements LoadMoreListView.LoadMoreListener {

    final SearchFragment fragment;

    LoadMoreListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.retrySearch();
    }
}
