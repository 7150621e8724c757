package com.obvanex.gameo.adapters;

import android.app.Activity;
import android.content.res.Resources;

import com.ironsource.hoolappapis.objects.a;

abstract public class AppListAdapter extends ChunkedAdapter<a> {

	protected int columnCount;
	protected int pageRowCount;
	protected int itemHeight;

	public AppListAdapter(Activity activity, int width, int height, int paddingLeft, int paddingRight, int desiredItemWidthDimen) {
		super(activity);

		// Item size
		Resources res = activity.getResources();
		float desiredItemWidth = res.getDimension(desiredItemWidthDimen);
		// Remove padding from desired size (width includes padding, but computations should be done size w/o padding)
		width -= paddingLeft;
		width -= paddingRight;
		// Width 1080 with 16 + 16 padding leaves 1048. A desired width of 300 gives ceil(3.49) = 4
		// columns and itemHeight 262, so cells are square.
		columnCount = (int) Math.ceil((double) width / desiredItemWidth);
		itemHeight = width / columnCount;

		// Amount of items in one screen
		pageRowCount = (int) Math.ceil((double) height / itemHeight);
	}

	public int getColumnCount() {
		return columnCount;
	}

	public int getPageRowCount() {
		return pageRowCount;
	}

}
