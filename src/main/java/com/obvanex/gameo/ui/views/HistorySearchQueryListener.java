/*
 * Passes query text events on to the view's outer listener. On submit, it moves the query to the
 * front of the history list, the adapter and the stored preference, then clears focus.
 */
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
	public boolean onQueryTextSubmit(String query) {
		searchView.queryListener.onQueryTextSubmit(query);

		// Dropping an existing copy first keeps each query in the history only once, so a repeated
		// query moves to the front.
		if(searchView.historyItems.contains(query))
		{
			searchView.historyItems.remove(query);
			searchView.historyAdapter.remove(query);
		}

		searchView.historyItems.add(0, query);
		searchView.historyAdapter.insert(query, 0);
		searchView.historyAdapter.notifyDataSetChanged();
		searchView.historyStore.putStringList("com.obvanex.gameo.PREF_SEARCH_HISTORY_ITEMS", searchView.historyItems);
		searchView.clearFocus();
		// Returning false lets the SearchView go on with its own submit handling.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return searchView.queryListener.onQueryTextChange(newText);
	}
}
