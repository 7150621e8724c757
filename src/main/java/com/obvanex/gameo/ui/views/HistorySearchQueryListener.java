package com.obvanex.gameo.ui.views;

import android.support.v7.widget.SearchView;

class HistorySearchQueryListener implements SearchView.OnQueryTextListener
{
	final HistorySearchView searchView;

	HistorySearchQueryListener(HistorySearchView searchView)
	{
		this.searchView = searchView;
	}

	@Override
	public boolean onQueryTextSubmit(String s) {
		searchView.queryListener.onQueryTextSubmit(s);

		// removing an existing entry first keeps history free of duplicates and moves a repeated
		// query to the top.
		if(searchView.searchHeads.contains(s))
		{
			searchView.searchHeads.remove(s);
			searchView.headAdapter.remove(s);
		}

		// list and adapter are changed in the same order so adapter positions match the stored
		// list.
		searchView.searchHeads.add(0, s);
		searchView.headAdapter.insert(s, 0);
		searchView.headAdapter.notifyDataSetChanged();
		// the whole list is persisted after every submit.
		searchView.headPrefs.putList("com.obvanex.gameo.PREF_SEARCH_HISTORY_ITEMS", searchView.searchHeads);
		searchView.clearFocus();
		// returning false leaves the SearchView's default submit handling in place.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String s) {
		return searchView.queryListener.onQueryTextChange(s);
	}
}
