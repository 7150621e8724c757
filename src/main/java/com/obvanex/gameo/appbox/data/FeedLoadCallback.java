/*
 * Receives the loaded feed providers and caches them in builder.loadedFeeds, so later loadFeed
 * calls skip loading. It then passes them to deliverFeeds to build pages.
 */
package com.obvanex.gameo.appbox.data;

import com.obvanex.gameo.events.Callback;
import com.obvanex.gameo.feed.manager.listeners.FeedLoadListener;
import com.obvanex.gameo.feed.providers.FeedProvider;

import java.util.List;

class FeedLoadCallback implements FeedLoadListener {
    final AppBoxFeedBuilder builder;
    final Callback callback;


    FeedLoadCallback(AppBoxFeedBuilder builder, Callback callback) {
        this.builder = builder;
        this.callback = callback;
    }


    @Override
    public void onFeedsLoaded(List<FeedProvider> feedProviders) {
        builder.loadedFeeds = feedProviders;

        builder.deliverFeeds(callback, feedProviders);
    }
}
