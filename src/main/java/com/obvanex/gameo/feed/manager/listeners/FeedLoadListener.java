package com.obvanex.gameo.feed.manager.listeners;

import com.obvanex.gameo.feed.providers.FeedProvider;

import java.util.List;

/**
 * Told on the main thread once every feed provider has loaded its items.
 */
public interface FeedLoadListener {

    void onFeedsLoaded(List<FeedProvider> feedProviders);
}
