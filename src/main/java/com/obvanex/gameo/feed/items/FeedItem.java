package com.obvanex.gameo.feed.items;

import com.obvanex.gameo.feed.EFeedProviderType;
import com.obvanex.gameo.naming.Named;

/**
 * One entry of a feed. It remembers the type and sub type of the feed it came from, so that
 * records made of it can name their feed.
 */
public abstract class FeedItem implements Named {
    private final EFeedProviderType feedType;
    private final String feedProviderSubType;
    private final String name;

    protected FeedItem(EFeedProviderType feedType, String feedProviderSubType, String name) {
        this.feedType = feedType;
        this.feedProviderSubType = feedProviderSubType;
        this.name = name;
    }

    public EFeedProviderType getFeedType() {
        return feedType;
    }

    /**
     * Null for feeds without a sub type (the MC feeds).
     */
    public String getFeedProviderSubType() {
        return feedProviderSubType;
    }

    @Override
    public String getName() {
        return name;
    }
}
