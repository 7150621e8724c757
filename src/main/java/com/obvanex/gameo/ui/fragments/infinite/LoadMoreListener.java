package com.obvanex.gameo.ui.fragments.infinite;

import com.obvanex.gameo.ui.views.LoadMoreListView;

class LoadMoreListener implements LoadMoreListView.LoadMoreListener {

    final BaseAppListFragment fragment;

    LoadMoreListener(BaseAppListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onLoadMore() {
        fragment.loadPage();
    }

}
