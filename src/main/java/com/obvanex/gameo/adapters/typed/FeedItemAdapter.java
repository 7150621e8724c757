/*
 * Adapter item holding one AdFeedItem; its view type is the zero that ValueItem supplies.
 */
package com.obvanex.gameo.adapters.typed;

import com.obvanex.gameo.feed.items.AdFeedItem;

public class FeedItemAdapter extends ValueItem<AdFeedItem> {
}
