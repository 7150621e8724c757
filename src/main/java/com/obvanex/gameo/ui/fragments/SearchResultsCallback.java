package com.obvanex.gameo.ui.fragments;

import com.obvanex.gameo.remoteconfig.RemoteConfig;
import com.ironsource.hoolappapis.api.callback.ApiCallback;
import com.ironsource.hoolappapis.objects.ApiResultPage;
import com.ironsource.hoolappapis.objects.a;

import java.util.Arrays;
import java.util.List;

/**
 * Answer of the catalog search for one page of results.
 */
class SearchResultsCallback implements ApiCallback<List<ApiResultPage<a>>> {

    final SearchFragment fragment;

    SearchResultsCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<ApiResultPage<a>> result) {
        fragment.logSearchTime();

        a[] apps = (result == null || result.isEmpty()) ? new a[0] : result.get(0).getItems();
        boolean isFirstPage = (fragment.page == 0);

        fragment.resultsList.onLoadMoreComplete();

        if (isFirstPage && apps.length == 0) {
            fragment.updateEmptyView(SearchFragment.EEmptyViewUI.NO_RESULTS);
        } else {
            // The header opens the first page; later pages extend the same card
            if (isFirstPage) {
                fragment.resultsAdapter.addHeader();
                fragment.updateEmptyView(SearchFragment.EEmptyViewUI.SHOW_LIST_VIEW);
            }
            fragment.resultsAdapter.addResults(Arrays.asList(apps));
            fragment.page++;
        }

        // A page shorter than a full one is the last
        if (apps.length < RemoteConfig.getInstance().getNumSearchResultsPerPage()) {
            fragment.resultsList.disableLoadMore();
        }
    }

    @Override
    public void onFailure() {
        // The footer offers a retry, which asks the fragment's LoadMoreListener: retrySearch
        fragment.resultsList.onLoadMoreFailed();
    }
}
