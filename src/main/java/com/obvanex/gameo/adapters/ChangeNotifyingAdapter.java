package com.obvanex.gameo.adapters;

import android.app.Activity;

/**
 * Adds an optional single OnChangeListener to the list adapter. Subclasses call notifyListener
 * after changing data, and the call does nothing while no listener is set.
 */
public abstract class ChangeNotifyingAdapter<K> extends GenericListAdapter<K> {

	private OnChangeListener listener;

	// Protected Instance Methods

	protected void notifyListener() {
		if (listener != null)
			listener.onChanged();
	}

	// Protected Constructor

	protected ChangeNotifyingAdapter(Activity activity) {
		super(activity);
	}

	// Public Classes

	public interface OnChangeListener {
		public void onChanged();
	}

}
