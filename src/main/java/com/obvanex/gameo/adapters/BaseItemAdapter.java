/*
 * Common base for the list adapters. It holds the AdapterItem list that backs count, item and view
 * type, along with a weak activity reference, an inflater and two image loading setups. Subclasses
 * add items and call notifyDataSetChanged; detach drops the activity and empties the list.
 */
package com.obvanex.gameo.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.utils.DimensionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

abstract public class BaseItemAdapter extends BaseAdapter {

	protected DisplayImageOptions thumbnailOptions;
	protected DisplayImageOptions fallbackOptions;
	protected ArrayList<AdapterItem> items;
	protected WeakReference<Activity> activityRef;
	protected LayoutInflater inflater;
	/**
	 * Hash codes of items already bound, used by subclasses so that an image fades in only the
	 * first time it is shown.
	 */
	protected ArrayList<Integer> seenHashes;

	public BaseItemAdapter(Activity activity) {
		this.activityRef = new WeakReference<>(activity);
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = new ArrayList<>();
		// Called during construction, so an overriding getPlaceholderResId runs before the
		// subclass's own fields are set and must not read them. Both option sets share the
		// placeholder, and only thumbnailOptions adds the 500 ms fade.
		thumbnailOptions = DimensionUtils.displayOptionsBuilder(getPlaceholderResId())
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500))
				.build();
		fallbackOptions = DimensionUtils.displayOptionsBuilder(getPlaceholderResId()).build();
		seenHashes = new ArrayList<>();
	}

	@Override
	public int getCount() { return items.size(); }
	@Override
	public Object getItem(int position) { return items.get(position); }
	@Override
	public long getItemId(int position) { return 0; }
	@Override
	public int getItemViewType(int position) {
		return ((AdapterItem)getItem(position)).getViewType();
	}

	public void detach() {
		// Release the activity reference
		this.activityRef.clear();
		clearItems();
	}

	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	protected Integer getPlaceholderResId() {
		return R.drawable.place_holder_app;
	}

}
