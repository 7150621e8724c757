/*
 * Shows an ad item that can start behind a cover image. The first click on a covered item only
 * reveals the real icon, and later clicks go to the PageProvider. While the cover shows, the real
 * icon is preloaded into the image loader's memory and disk caches so the reveal can come from
 * cache. Without a cover drawable, the icon and ribbon are shown at once.
 */
package com.obvanex.gameo.appbox.ui.views;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.appbox.data.PageProvider;
import com.obvanex.gameo.feed.items.AdFeedItem;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.utils.DimensionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class AppBoxAdUnitViewComponent extends BaseAppBoxViewComponent<AdFeedItem> {
    private PageProvider clickHandler;
    private Drawable coverDrawable;
    /**
     * True while the cover drawable is on screen; onItemClick reads it to choose between revealing
     * the icon and handling the click.
     */
    private boolean coverShown;
    private DisplayImageOptions imageOptions;

    public AppBoxAdUnitViewComponent(Activity activity, int thumbnailSize, PageProvider clickHandler, Drawable image) {
        super(activity, thumbnailSize);
        this.clickHandler = clickHandler;
        this.coverDrawable = image;
        coverShown = false;

        // builds display image options based on the placeholder
        imageOptions = DimensionUtils.displayOptionsBuilder(getPlaceHolderResId())
                .displayer(new FadeInBitmapDisplayer(500))
                .build();
    }

    @Override
    public void setIconIV(AdFeedItem item) {
        if (coverDrawable != null) {
            coverShown = true;
            iconView.setImageDrawable(coverDrawable);

            String imageUrl = getImageUrl(item);
            DisplayImageOptions preloadOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();

            // Preload image for consecutive load by 'showIcon' method.
            ImageLoader.getInstance().loadImage(imageUrl, preloadOptions, null);
        } else {
            coverShown = false;
            showIcon(item);
        }
    }

    @Override
    protected void onItemClick(Activity activity) {
        if (coverShown) {
            coverShown = false;
            showIcon(appDataWrapper.getData());

            GoogleAnalyticsManager.getInstance().trackEvent("navigation", "app box icon cover clicked");
        } else {
            clickHandler.handleItemClick(activity, appDataWrapper);
        }
    }

    private void showIcon(AdFeedItem item) {
        String imageUrl = getImageUrl(item);
        ImageLoader.getInstance().displayImage(imageUrl, iconView, imageOptions, null);

        // Ribbon text and background are set only here, so while the cover is shown the ribbon
        // keeps the layout's defaults.
        ribbonView.setText(R.string.appBox_action_getIt);
        ribbonView.setBackgroundResource(R.drawable.app_icon_ribbon);
    }

    /**
     * Preload and display build the same URL with iconSize for both width and height, so the
     * cached entry from the preload is the one showIcon asks for.
     */
    private String getImageUrl(AdFeedItem item) {
        return DimensionUtils.buildImageUrl(item.getIconUrl(), iconSize, iconSize);
    }
}
