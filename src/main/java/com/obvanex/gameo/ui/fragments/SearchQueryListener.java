package com.obvanex.gameo.ui.fragments;

import android.support.v7.widget.SearchView;

/**
 * A submitted query starts a new search; typing alone searches nothing.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {

    final SearchFragment fragment;

    SearchQueryListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        fragment.startSearch(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Not handled: the search view keeps offering its history suggestions
        return false;
    }
}
