/*
 * Shows categories as rows of columnCount cells. addCategories splits the array into ArrayItem
 * chunks, one per row. getView inflates a row layout per recycled view, and
 * CategoriesRowViewHolder fills it with columnCount CategoryViewComponents. bindItem then binds
 * each cell to its category, or deactivates cells past the end of a short last row.
 */
package com.obvanex.gameo.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvanex.gameo.adapters.typed.ArrayItem;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.ui.views.CategoryViewComponent;
import com.ironsource.hoolappapis.objects.f;

import java.util.ArrayList;

public class CategoriesAdapter extends ChunkedAdapter<f> {

	public enum EType {CATEGORIES_ROW}
	private int spacing;
	private double aspectRatio;
	private int totalWidth;
	private int columnCount;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdapterItem item = items.get(position);
		ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
		if (holder == null) {
			// CATEGORIES_ROW is the only type, so every row uses the same layout.
			if (item.getViewType() == EType.CATEGORIES_ROW.ordinal()) {
				convertView = inflater.inflate(R.layout.list_item_categories_row, parent, false);
				holder = new CategoriesRowViewHolder();
			}
			holder.bindView(convertView);
			convertView.setTag(holder);
		}
		holder.bindItem(item);
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return (EType.values().length);
	}

	public CategoriesAdapter(Activity activity, int columnCount, int spacing, double aspectRatio, int totalWidth) {
		super(activity);
		this.columnCount = columnCount;
		this.spacing = spacing;
		this.aspectRatio = aspectRatio;
		this.totalWidth = totalWidth;
	}

	/**
	 * Adds the categories in rows of columnCount
	 */
	public void addCategories(f[] categories) {
		items.addAll(chunk(categories, columnCount, EType.CATEGORIES_ROW.ordinal()));
		notifyDataSetChanged();
	}

	private class CategoriesRowViewHolder extends ViewHolder {

		private ArrayList<CategoryViewComponent> components;

		public CategoriesRowViewHolder() {
		}

		@Override
		public void bindView(View view) {
			components = new ArrayList<>();
			for (int i = 0; i < columnCount; i++) {
				// Components are created only while the activity is still alive; if it is gone,
				// the row stays empty and bindItem binds nothing.
				Activity activity = activityRef.get();
				if (activity != null) {
					CategoryViewComponent component = new CategoryViewComponent(activity);
					// Layout params
					component.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT,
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
			f[] categories = ((ArrayItem<f>) item).getValues();
			for (int i=0; i<components.size(); i++) {
				CategoryViewComponent component = components.get(i);
				// The last row can be shorter: with 7 categories and 3 columns it holds one
				// category, so cells 1 and 2 are deactivated.
				if (i >= categories.length) {
					component.deactivate();
				} else {
					f category = categories[i];
					int totalMargin = (columnCount - 1 + 2) * spacing;
					// Example: totalWidth 1080, 3 columns and spacing 10 give totalMargin
					// (3-1+2)*10 = 40 and layoutWidth 360-40 = 320.
					int layoutWidth = totalWidth / columnCount - totalMargin;
					component.bind(category, thumbnailOptions, layoutWidth, aspectRatio);
				}
			}
		}

	}

	/**
	 * Ignores user-games change notifications; rows change only through addCategories or
	 * clearItems.
	 */
	@Override
	public void onChanged() {
	}

}
