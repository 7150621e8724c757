/*
 * Shows one banner image per ad feed item in a list. addItems wraps each feed item in a
 * FeedItemAdapter and refreshes the list. getView inflates the banner layout once per recycled
 * view, and ImageViewHolder sizes it to bannerHeight and loads a URL scaled to that height.
 * Banners shown for the first time fade in, and repeats load without the fade.
 */
package com.obvanex.gameo.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvanex.gameo.adapters.typed.FeedItemAdapter;
import com.obvanex.gameo.feed.items.AdFeedItem;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.utils.DimensionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BannerAdapter extends BaseItemAdapter {
	public enum EType {BANNER};

	private int bannerHeight;

	public BannerAdapter(Activity activity, int bannerHeight) {
		super(activity);
		this.bannerHeight = bannerHeight;
	}

	/**
	 * Adds a banner for each feed item
	 */
	public void addItems(List<AdFeedItem> feedItems) {
		for (AdFeedItem feedItem : feedItems) {
			FeedItemAdapter item = new FeedItemAdapter();
			item.setValue(feedItem);
			items.add(item);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdapterItem item = items.get(position);
		ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
		if (holder == null) {
			// BANNER is the only type, and the inflated layout itself serves as the ImageView.
			if (item.getViewType() == EType.BANNER.ordinal()) {
				convertView = inflater.inflate(R.layout.component_banner, parent, false);
				holder = new ImageViewHolder();
			}
			holder.bindView(convertView);
			convertView.setTag(holder);
		}
		holder.bindItem(item);
		return convertView;
	}

	private class ImageViewHolder extends ViewHolder {
		private ImageView imageView;

		public ImageViewHolder() {
		}

		@Override
		public void bindView(View view) {
			this.imageView = (ImageView) view;
			// The height comes from the constructor, so every banner row is equally tall whatever
			// the image size.
			imageView.getLayoutParams().height = bannerHeight;
		}

		@Override
		public void bindItem(AdapterItem item) {
			// Load banners
			boolean loaded = true;
			int itemHash = item.hashCode();
			// The first time this item's hash is seen, the fading thumbnailOptions are used; later
			// bindings use fallbackOptions, so a banner scrolled back into view doesn't animate
			// again.
			if (!seenHashes.contains(itemHash)) {
				loaded = false;
				seenHashes.add(itemHash);
			}
			// Clears the previous image first so a recycled view doesn't show the old banner while
			// the new one loads.
			imageView.setImageDrawable(null);
			String url = DimensionUtils.getScaledUrl(((FeedItemAdapter) item).getValue().getBannerUrl(), bannerHeight);
			ImageLoader.getInstance().displayImage(url, imageView, loaded ? fallbackOptions : thumbnailOptions, null);
		}

	}

	@Override
	protected Integer getPlaceholderResId() {
		return null;
	}
}
