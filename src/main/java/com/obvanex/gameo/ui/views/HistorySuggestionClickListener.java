/*
 * Treats a tap on a history suggestion as a new search. It hides the keyboard, puts the query in
 * the text field with the cursor at its end, sends it through the internal submit listener and
 * logs an analytics event.
 */
package com.obvanex.gameo.ui.views;

import android.view.View;
import android.widget.AdapterView;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.utils.AppUtils;

class HistorySuggestionClickListener implements AdapterView.OnItemClickListener
{
	final HistorySearchView searchView;

	HistorySuggestionClickListener(HistorySearchView searchView)
	{
		this.searchView = searchView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppUtils.hideKeyboard(searchView);
		String query = searchView.historyAdapter.getItem(position);
		searchView.searchAutoComplete.setText(query);
		searchView.searchAutoComplete.setSelection(query.length());
		searchView.internalQueryListener.onQueryTextSubmit(query);
		GoogleAnalyticsManager.getInstance().trackEvent("navigation", "search suggestion pressed", "type (history)");
	}
}
