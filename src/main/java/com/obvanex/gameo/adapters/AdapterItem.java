/*
 * Base for list entries carrying a fixed view type that adapters use to pick layouts.
 */
package com.obvanex.gameo.adapters;

public abstract class AdapterItem {

	private int viewType;

	public AdapterItem(int viewType) {
		this.viewType = viewType;
	}

	public int getViewType() {
		return viewType;
	}

}
