/*
 * This is the first step of FeedManager.loadFeeds: it hands the stored subscriptions, read off the
 * main thread, to the manager to build and load the providers.
 */
package com.obvanex.gameo.feed.manager;

import com.obvanex.gameo.feed.manager.db.DbCallbacks;
import com.obvanex.gameo.feed.manager.listeners.FeedLoadListener;
import com.obvanex.gameo.feed.model.SubscriptionDBItem;

import java.util.List;

class SubscriptionsLoadCallback implements DbCallbacks.DataLoadCallback<List<SubscriptionDBItem>> {
    final FeedManager manager;
    final FeedLoadListener listener;

    SubscriptionsLoadCallback(FeedManager manager, FeedLoadListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onResult(List<SubscriptionDBItem> subscriptions) {
        // Null from a failed query is passed on as is; loadProviders then builds only the two MC
        // feeds.
        manager.loadProviders(subscriptions, listener);
    }
}
