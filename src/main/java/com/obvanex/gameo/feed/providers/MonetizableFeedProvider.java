package com.obvanex.gameo.feed.providers;

import com.obvanex.gameo.apps.AppInfo;
import com.obvanex.gameo.events.Consumer;
import com.obvanex.gameo.feed.EFeedProviderType;

import java.util.Collection;

/**
 * A feed already held in memory by its manager (the monetizable feed, the curated feed): its apps
 * become the items as they are when load runs.
 */
public class MonetizableFeedProvider extends FeedProvider {
    private final Collection<AppInfo> apps;

    public MonetizableFeedProvider(EFeedProviderType type, Collection<AppInfo> apps) {
        super(type, null);
        this.apps = apps;
    }

    @Override
    public void load(Consumer<FeedProvider> listener) {
        // A feed that has not loaded yet gives no items.
        if (apps != null) {
            for (AppInfo app : apps) {
                addItem(app.getPackageName(), app.getTitle(), app.getIconUrl(), app.getCoverUrl());
            }
        }
        listener.accept(this);
    }
}
