/*
 * On a footer click, starts loading more items and then updates the footer.
 */
package com.obvanex.gameo.ui.views;

import android.view.View;

class LoadMoreFooterClickListener implements View.OnClickListener
{
	final LoadMoreListView listView;

	LoadMoreFooterClickListener(LoadMoreListView listView)
	{
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		listView.loadMore();
		listView.updateFooter();
	}
}
