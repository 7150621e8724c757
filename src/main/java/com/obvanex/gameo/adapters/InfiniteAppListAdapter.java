/*
 * Shows apps in rows of getColumnCount cells for an endlessly loading grid. addPlaceholders fills
 * the list with empty rows, the first addApps replaces them and later calls append. resetIfPending
 * drops the placeholders if no result has arrived. AppsRowViewHolder creates one weighted
 * AppViewComponent per column and binds each row's apps into them.
 */
package com.obvanex.gameo.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvanex.gameo.adapters.typed.ArrayItem;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.ui.views.AppViewComponent;
import com.ironsource.hoolappapis.objects.a;
import com.ironsource.hoolappapis.objects.b;

import java.util.ArrayList;

public class InfiniteAppListAdapter extends AppListAdapter {

	/**
	 * False until the first result arrives; until then the items hold only placeholders.
	 */
	private boolean loaded = false;

	public enum EType {APPS_ROW}

	public InfiniteAppListAdapter(Activity activity, int width, int height, int paddingLeft, int paddingRight) {
		super(activity, width, height, paddingLeft, paddingRight, R.dimen.infiniteAppListAdapter_desiredItemWidth);
	}

	public void addApps(b<?> result) {
		if (!loaded) {
			loaded = true;
			// Clears the placeholders once; later results are appended after the existing rows.
			items.clear();
		}
		ArrayList<ArrayItem<a>> newItems = chunk(result.a(), getColumnCount(), EType.APPS_ROW.ordinal());
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	public void addPlaceholders(int numOfPlaceholders) {
		for (int i=0; i<numOfPlaceholders; i++)
			items.add(new ArrayItem(EType.APPS_ROW.ordinal()));
		notifyDataSetChanged();
	}

	public void resetIfPending() {
		if (!loaded)
			clearItems();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArrayItem item = (ArrayItem) items.get(position);
		AppsRowViewHolder holder;
		// There is only one view type, so any recycled view already carries an AppsRowViewHolder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_apps_row, parent, false);
			holder = new AppsRowViewHolder();
			holder.bindView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AppsRowViewHolder) convertView.getTag();
		}
		holder.bindItem(item);
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return EType.values().length;
	}

	@Override
	public void onChanged() {
		notifyDataSetChanged();
	}

	private class AppsRowViewHolder extends ViewHolder {

		private ArrayList<AppViewComponent> components;

		@Override
		public void bindView(View view) {
			Activity activity = activityRef.get();
			if (activity != null) {
				components = new ArrayList<>();
				for (int i = 0; i < getColumnCount(); i++) {
					// Width 0 with weight 1 splits the row equally between the cells; the height
					// is itemHeight from AppListAdapter.
					AppViewComponent component = new AppViewComponent(activity, itemHeight);
					// Layout params
					component.setLayoutParams(new LinearLayout.LayoutParams(
							0,
							itemHeight,
							1));
					// Add view
					((LinearLayout) view).addView(component);
					// Cache view
					components.add(component);
				}
			}
		}

		@Override
		public void bindItem(AdapterItem item) {
			a[] values = ((ArrayItem<a>) item).getValues();
			if (values != null) {
				// Load thumbnails
				boolean loadThumbnails = true;
				int itemHash = item.hashCode();
				// The first binding of this hash fades thumbnails in; repeat bindings, such as
				// when scrolling back, use fallbackOptions.
				if (!seenHashes.contains(itemHash)) {
					seenHashes.add(itemHash);
				} else {
					loadThumbnails = false;
				}
				for (int i = 0; i < components.size(); i++) {
					AppViewComponent component = components.get(i);
					if (i < values.length) {
						component.bind(values[i], loadThumbnails ? thumbnailOptions : fallbackOptions);
					} else {
						// Cells past the end of a short last row are recycled; for example, 2 apps
						// in a 4-column row recycle cells 2 and 3.
						component.recycle();
					}
				}
			}

		}

	}

}
