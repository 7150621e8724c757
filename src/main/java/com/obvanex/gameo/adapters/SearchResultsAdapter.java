/*
 * Lists search results as one continuous card group. The first addResults call starts a section
 * without a header, and later calls append rows and restyle the previous bottom card; clearItems
 * resets this so the next batch starts fresh. getView builds a SearchResultViewHolder for GAME
 * items and a separator holder for SEPARATOR items.
 */
package com.obvanex.gameo.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.utils.DimensionUtils;
import com.obvanex.gameo.utils.PackageUtils;
import com.ironsource.hoolappapis.objects.a;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter for the search results list
 */
public class SearchResultsAdapter extends GenericListAdapter<a> {
	public enum ETypes {GAME, SEPARATOR}

	/**
	 * Taken from the first icon view's layout width and reused for every later row.
	 */
	private Integer thumbnailSize;
	private boolean firstLoad = true;

	public SearchResultsAdapter(Activity activity) {
		super(activity);
	}

	/**
	 * Adds search results to the adapter
	 * @param results a list of search results
	 */
	public void addResults(List<a> results) {
		if (firstLoad) {
			// -1 suppresses the section header; addHeader adds a titled separator separately.
			appendSection(items, results, ETypes.GAME.ordinal(), ETypes.SEPARATOR.ordinal(), -1);
			firstLoad = false;
		} else {
			appendRows(items, results, ETypes.GAME.ordinal());
		}
		notifyDataSetChanged();
	}

	public void addHeader() {
		// Doesn't refresh the list by itself, and must come before results are added: a later
		// appendRows expects the list to end with a card, not this separator.
		appendHeader(items, ETypes.SEPARATOR.ordinal(), R.string.search_results);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
		AdapterItem item = items.get(position);
		if (holder == null) {
			if (item.getViewType() == ETypes.GAME.ordinal()) {
				holder = new SearchResultViewHolder();
				// Inflated without a parent, so the layout parameters on the layout's root aren't
				// applied.
				convertView = inflater.inflate(R.layout.list_item_search_result, null);
			} else if (item.getViewType() == ETypes.SEPARATOR.ordinal()) {
				holder = Separators.create();
				convertView = inflater.inflate(R.layout.list_item_separator, null);
			}
			holder.bindView(convertView);
			convertView.setTag(holder);
		}
		holder.bindItem(item);
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return ETypes.values().length;
	}

	@Override
	public void clearItems() {
		super.clearItems();
		// Resetting firstLoad makes the next batch open a new section instead of appending to a
		// card that was removed.
		firstLoad = true;
	}

	@Override
	public void onChanged() {
		notifyDataSetChanged();
	}

	/**
	 * The view-holder for search result items
	 */
	class SearchResultViewHolder extends GenericListAdapter<a>.BaseViewHolder {
		private View installedIcon;
		private TextView priceView;
		private RatingBar ratingView;

		@Override
		public void bindView(View view) {
			// super finds the shared views, so container and iconView are set before the click
			// listener and the size lookup below.
			super.bindView(view);
			priceView = (TextView) view.findViewById(R.id.searchListItem_priceTV);
			installedIcon = view.findViewById(R.id.searchListItem_appIsInstalledIV);
			ratingView = (RatingBar) view.findViewById(R.id.searchListItem_ratingBar);
			// Click listener
			container.setOnClickListener(new AppClickListener(this));
			// Icon size
			if (thumbnailSize == null)
				thumbnailSize = iconView.getLayoutParams().width;
		}

		@Override
		public void bindItem(AdapterItem item) {
			super.bindItem(item);
			a app = this.item.getItem();
			// Icon
			String scaledUrl = DimensionUtils.buildImageUrl(app.c(), thumbnailSize, thumbnailSize);
			// Icons always use fallbackOptions, without the fade-in used for the grid thumbnails;
			// the requested image is a square of thumbnailSize on each side.
			ImageLoader.getInstance().displayImage(scaledUrl, iconView, fallbackOptions, null);
			// Name
			nameView.setText(app.b());
			// Developer
			if (app.f() != null) {
				// Without a developer object the field is blanked, so a recycled row doesn't keep
				// the previous text.
				developerView.setText(app.f().a());
			} else {
				developerView.setText("");
			}
			// Price
				if (PackageUtils.isPackageInstalled(MainApplication.getAppContext(), app.a())) {
					// Installed apps hide the price and show the installed mark instead.
					priceView.setVisibility(View.GONE);
					installedIcon.setVisibility(View.VISIBLE);
				} else {
					priceView.setVisibility(View.VISIBLE);
					installedIcon.setVisibility(View.GONE);
					// When app.h() is true, the free label replaces the text of app.e().
					if (app.h()) {
						priceView.setText(MainApplication.getAppContext().getString(R.string.search_free));
					} else {
						priceView.setText(app.e());
					}
				}
			// Rating
			Float rating = null;
			try {
				// Text that doesn't parse as a number leaves rating null and hides the bar.
				rating = Float.valueOf(app.d());
			} catch (NumberFormatException ignore) { }
			if (rating != null) {
				ratingView.setVisibility(View.VISIBLE);
				ratingView.setRating(rating);
			} else {
				ratingView.setVisibility(View.GONE);
			}
		}

		/**
		 * The adapter this view-holder belongs to
		 */
		SearchResultsAdapter getAdapter() {
			// Used by AppClickListener to reach showToast from the holder.
			return SearchResultsAdapter.this;
		}

	}

}
