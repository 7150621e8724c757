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
		// position indexes the history adapter, so the dropdown must show that adapter's items.
		String s = searchView.headAdapter.getItem(position).toString();
		searchView.searchAutoComplete.setText(s);
		// cursor goes after the text, e.g. a 5-character entry gets selection 5.
		searchView.searchAutoComplete.setSelection(s.length());
		// submits through the internal listener rather than the outer one.
		searchView.internalQueryListener.onQueryTextSubmit(s);
		GoogleAnalyticsManager.getInstance().trackEvent("navigation", "search suggestion pressed", "type (history)");
	}
}
