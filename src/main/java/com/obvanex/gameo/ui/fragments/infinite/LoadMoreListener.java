/*
 * Forwards the list view's request for more rows to the fragment's loadPage, which uses the
 * current offset and pageSize.
 */
package com.obvanex.gameo.ui.fragments.infinite;

import com.obvanex.gameo.ui.views.LoadMoreListView;

class LoadMoreListener implements LoadMoreListView.LoadMoreListener {

    final BaseAppListFragment fragment;

    LoadMoreListener(BaseAppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadPage();
    }

}
