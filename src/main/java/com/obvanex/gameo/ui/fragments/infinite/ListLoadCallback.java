/*
 * Turns API results into list updates for a BaseAppListFragment. It appends the page, advances the
 * page counter and stops paging when the server returns nothing or a short page.
 */
package com.obvanex.gameo.ui.fragments.infinite;

import com.ironsource.hoolappapis.api.callback.ApiCallback;
import com.ironsource.hoolappapis.objects.ApiResultPage;

import java.util.List;

class ListLoadCallback implements ApiCallback {

    final BaseAppListFragment fragment;

    ListLoadCallback(BaseAppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        handleResult((List) result);
    }

    public void handleResult(List res) {
        // Read before the increment below, so it means that this result answers the request for
        // page 0.
        boolean isFirstPage = (fragment.offset == 0);

        if (isFirstPage)
            fragment.listView.resetLoadingState();

        // A null or empty result ends paging and clears any pending placeholders.
        if (res == null || res.size() == 0) {
            fragment.adapter.resetIfPending();
            fragment.listView.disableLoadMore();
        }
        else {
            fragment.listView.onLoadMoreComplete();

            // Advances by one page, so the next loadPage asks for the following page.
            fragment.offset++;
            // Only the first page of the result list is appended.
            ApiResultPage pageRes = (ApiResultPage) res.get(0);
            fragment.adapter.addApps(pageRes);

            // See if there is less than a full page of results
            if (pageRes.getItems().length < fragment.pageSize) {
                // End of paging
                fragment.listView.disableLoadMore();
            }
        }
    }

    @Override
    public void onFailure() {
        // offset is left unchanged, so a retry requests the same page.
        fragment.adapter.resetIfPending();
        fragment.listView.onLoadMoreFailed();
    }
}
