/*
 * Two-step holder: bindView caches the child views once per inflated view, and bindItem fills them
 * for each item.
 */
package com.obvanex.gameo.adapters;

import android.view.View;

/**
 * Caching container for views
 */
public abstract class ViewHolder {

	public abstract void bindView(View view);
	public abstract void bindItem(AdapterItem item);

}
