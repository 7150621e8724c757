package com.obvanex.gameo.appbox.data;

import android.app.Activity;

import com.obvanex.gameo.appbox.data.AppBoxFeedBuilder.AppDataPage;
import com.obvanex.gameo.appbox.data.AppBoxFeedBuilder.AppDataWrapper;
import com.obvanex.gameo.feed.items.AdFeedItem;

/**
 * Pages are 0-based and built by AppBoxFeedBuilder.buildPages. AppBoxPageList implements this,
 * recording impressions once per page index and routing ad clicks through the feed manager.
 */
public interface PageProvider {

    /**
     * Returns list of objects to display, depending on specified page number.
     * Page numbers are 0-based.
     * @param index Page number (starting with 0)
     * @return Holder with list of view according, which should be displayed on this page.
     */
    public AppDataPage getPage(int index);

    /**
     * Sets the page index as loaded in externally provided DB.
     * Additional page preparations should be implemented here.
     * @param index Index of the page, starting with 0.
     */
    public void onPageViewed(int index);


    /**
     * Implement onClick event handler for AD_UNIT item.
     */
    public void handleItemClick(Activity activity,
                                AppDataWrapper<AdFeedItem> adItem);
}
