/*
 * Builds the display pages off the main thread. doInBackground gathers the user's apps and the ad
 * items through the builder, then lays both out into pages. onPostExecute runs on the UI thread
 * and wraps the pages in an AppBoxPageList that shares the builder's FeedManager. It then hands
 * the list to the caller's callback.
 */
package com.obvanex.gameo.appbox.data;

import android.os.AsyncTask;

import com.obvanex.gameo.appbox.data.AppBoxFeedBuilder.AppDataPage;
import com.obvanex.gameo.appbox.data.AppBoxFeedBuilder.AppDataWrapper;
import com.obvanex.gameo.events.Callback;
import com.obvanex.gameo.database.UserGame;
import com.obvanex.gameo.feed.items.AdFeedItem;

import java.util.ArrayList;
import java.util.List;

class FeedBuildTask extends AsyncTask<Void, Void, ArrayList<AppDataPage>> {
    final AppBoxFeedBuilder builder;
    /**
     * Raw types: the builder expects a List of FeedProvider here and the callback receives an
     * AppBoxPageList.
     */
    final List feedProviders;
    final Callback callback;


    FeedBuildTask(AppBoxFeedBuilder builder, List feedProviders, Callback callback) {
        this.builder = builder;
        this.feedProviders = feedProviders;
        this.callback = callback;
    }


    @Override
    protected ArrayList<AppDataPage> doInBackground(Void... voids) {

        // get data from stored feeds,
        ArrayList<AppDataWrapper<UserGame>> userApps = builder.getAppItems();
        List<AdFeedItem> adUnitItems = builder.getAdUnitItems(feedProviders);

        // fill page list with UserGame and AdFeedItem objects, specifying their type
        return builder.buildPages(userApps, adUnitItems);
    }


    @Override
    protected void onPostExecute(ArrayList<AppDataPage> pages) {

        deliverResult(pages);
    }


    protected void deliverResult(ArrayList<AppDataPage> pages) {
        // send this built list to original callback provider
        if (callback != null) {
            // A null page list is signalled through onReady with no data, so the caller is still
            // told the build has finished.
            if (pages != null) {
                // Sharing the builder's feedManager means impressions and clicks are recorded
                // through the same manager that loaded the feeds.
                callback.onResult(new AppBoxPageList(builder.feedManager, pages));
            } else {
                callback.onReady();
            }
        }
    }
}
