package com.obvanex.gameo.feed.providers;

import com.obvanex.gameo.events.Consumer;
import com.obvanex.gameo.feed.EFeedProviderType;
import com.obvanex.gameo.feed.items.AdFeedItem;
import com.obvanex.gameo.feed.items.FeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One feed of apps offered as ad units, of one type and sub type. load fills the items, in the
 * feed's own order, and then tells its listener.
 */
public abstract class FeedProvider {
    private final EFeedProviderType type;
    protected final String subType;
    private final List<FeedItem> items = new ArrayList<FeedItem>();

    protected FeedProvider(EFeedProviderType type, String subType) {
        this.type = type;
        this.subType = subType;
    }

    public EFeedProviderType getType() {
        return type;
    }

    /**
     * Empty until load has finished, and after a failed load.
     */
    public List<FeedItem> getItems() {
        return items;
    }

    /**
     * Runs on the main thread and tells the listener there, exactly once, when the items are in.
     */
    public abstract void load(Consumer<FeedProvider> listener);

    protected void addItem(String packageName, String name, String iconUrl, String bannerUrl) {
        items.add(new AdFeedItem(type, subType, packageName, name, iconUrl, bannerUrl));
    }
}
