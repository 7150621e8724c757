package com.obvanex.gameo.ui.fragments;

import android.view.View;

import com.obvanex.gameo.events.LayoutHelper;

/**
 * Once the results list is laid out, hands it the results adapter again, so that the rows it
 * holds are bound at the list's laid-out size.
 */
class SearchAdapterRestorer implements LayoutHelper.LayoutCallback {

    final SearchFragment fragment;

    SearchAdapterRestorer(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayout(View rootView) {
        if (fragment.resultsList == rootView) {
            fragment.resultsList.setAdapter(fragment.resultsAdapter);
        }
    }
}
