/*
 * On a click, resets and shows the list's footer before asking the list to load more items.
 */
package com.obvanex.gameo.ui.views;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener
{
	final LoadMoreListView listView;

	LoadMoreClickListener(LoadMoreListView listView)
	{
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		listView.resetFooter();
		listView.showFooter();
		listView.loadMore();
	}
}
