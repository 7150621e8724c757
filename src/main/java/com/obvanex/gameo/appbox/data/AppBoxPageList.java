/*
 * Serves the pages built by AppBoxFeedBuilder and tracks ad activity on them. The first view of a
 * page sends an analytics event, then records an IMPRESSION state for each ad item on it.
 * ItemShownCallback later stores the database id of each impression in shownItemIds. A click looks
 * up that id and loads the stored row through ItemClickCallback, which opens the package and
 * reports the conversion.
 */
package com.obvanex.gameo.appbox.data;

import android.app.Activity;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.analytics.AnalyticsReporter;
import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.appbox.data.AppBoxFeedBuilder.AppDataPage;
import com.obvanex.gameo.appbox.data.AppBoxFeedBuilder.AppDataWrapper;
import com.obvanex.gameo.naming.Named;
import com.obvanex.gameo.feed.items.AdFeedItem;
import com.obvanex.gameo.feed.manager.FeedManager;
import com.obvanex.gameo.feed.model.AdUnitShownDBItem;
import com.obvanex.gameo.utils.AnalyticsParams;
import com.obvanex.gameo.utils.PackageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppBoxPageList implements PageProvider {
    private FeedManager feedManager;
    private List<AppDataPage> pages;
    /**
     * Page indices already viewed, so repeat views of a page send no new event and record no new
     * impressions; contains scans the list, which stays short because it grows by at most one
     * entry per page.
     */
    private List<Integer> viewedPages;

    /*package*/ Map<AdFeedItem, Long> shownItemIds;


    public AppBoxPageList(FeedManager feedManager, ArrayList<AppDataPage> pages) {
        this.feedManager = feedManager;
        this.pages = pages;
        viewedPages = new ArrayList<Integer>();
        shownItemIds = new HashMap<AdFeedItem, Long>();
    }


    @Override
    public AppDataPage getPage(int index) {
        // index must lie in 0 to getPageCount() - 1, otherwise List.get throws
        // IndexOutOfBoundsException.
        return pages.get(index);
    }


    @Override
    public void onPageViewed(int index) {
        if (!viewedPages.contains(index)) {

            GoogleAnalyticsManager.getInstance().trackEvent("navigation",
                    "app box page viewed", String.valueOf(index));

            viewedPages.add(index);

            // store this info to database
            AppDataPage page = pages.get(index);

            for (AppDataWrapper<?> wrapper : page) {
                Named data = wrapper.getData();
                // Only ad items are recorded; user game entries on the same page are skipped.
                if (data instanceof AdFeedItem) {
                    AdFeedItem feedItem = (AdFeedItem) data;

                    feedManager.recordState(feedItem,
                            AdUnitShownDBItem.EState.IMPRESSION,
                            new ItemShownCallback(this, feedItem));
                }
            }
        }
    }


    @Override
    public void handleItemClick(Activity activity, AppDataWrapper<AdFeedItem> wrapper) {
        // update database value, which specifies when item was clicked
        Long shownId = shownItemIds.get(wrapper.getData());
        // shownId is null when no impression id has been stored for this item yet, for example if
        // its ItemShownCallback has not run.
        feedManager.loadShownItem(shownId, new ItemClickCallback(this, wrapper, shownId, activity));
    }


    public int getPageCount() {
        return pages.size();
    }


    /*package*/ void logAdShown(AdUnitShownDBItem shownDbItem, AdFeedItem adItem) {

        // Install status is read when the report is made, so an ad app installed after it was
        // shown reports as installed.
        boolean isAppInstalled = PackageUtils.isPackageInstalled(MainApplication.getAppContext(), adItem.getPackageName());

        AnalyticsParams params = new AnalyticsParams()
                .setInstalled(isAppInstalled)
                .setSkipped(false);

        AnalyticsReporter.reportConversion(adItem.getPackageName(), shownDbItem, params);
    }
}
