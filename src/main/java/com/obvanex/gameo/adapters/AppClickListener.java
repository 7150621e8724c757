/*
 * Click handler for search-result rows: on each click it reads the holder's currently bound item,
 * so a recycled row reports its latest entry, and passes that item's a() string to the adapter's
 * showToast.
 */
package com.obvanex.gameo.adapters;

import android.view.View;

import com.ironsource.hoolappapis.objects.a;

/**
 * Passes the clicked search result's id to the adapter
 */
class AppClickListener implements View.OnClickListener {
	//----------------------------
	// + Constructors
	//----------------------------

	final SearchResultsAdapter.SearchResultViewHolder holder;

	AppClickListener(SearchResultsAdapter.SearchResultViewHolder holder) {
		this.holder = holder;
	}

	//----------------------------
	// + Public Methods
	//----------------------------

	@Override
	public void onClick(View view) {
		a app = holder.item.getItem();
		String id = app.a();
		holder.getAdapter().showToast(id);
	}
}
