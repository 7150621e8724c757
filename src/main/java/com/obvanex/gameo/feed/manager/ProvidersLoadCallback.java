package com.obvanex.gameo.feed.manager;

import com.obvanex.gameo.events.Consumer;
import com.obvanex.gameo.feed.manager.listeners.FeedLoadListener;
import com.obvanex.gameo.feed.providers.FeedProvider;

import java.util.List;

/**
 * Counts the providers that are still loading, on the main thread, and tells the listener once the
 * last one is in.
 */
class ProvidersLoadCallback implements Consumer<FeedProvider> {
    final List<FeedProvider> providers;
    final FeedLoadListener listener;
    int pending;

    ProvidersLoadCallback(List<FeedProvider> providers, FeedLoadListener listener) {
        this.providers = providers;
        this.listener = listener;
        this.pending = providers.size();
    }

    @Override
    public void accept(FeedProvider provider) {
        pending--;
        if (pending == 0) {
            listener.onFeedsLoaded(providers);
        }
    }
}
