/*
 * ORMLite maps each subscription to a row of the subscription table; DbCallbacks finds one by its
 * feed type and sub type, and lists all of them by date.
 */
package com.obvanex.gameo.feed.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.obvanex.gameo.feed.EFeedProviderType;

/**
 * A feed the user subscribed to: its type and sub type (the category or chart id), and when.
 */
@DatabaseTable(tableName = "subscription")
public class SubscriptionDBItem {

    /**
     * whereFeed filters by these names, so the column names and the queries stay in step.
     */
    public static final String FIELD_FEED_TYPE = "feedType";
    public static final String FIELD_FEED_PROVIDER_SUB_TYPE = "feedProviderSubType";

    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField(columnName = FIELD_FEED_TYPE)
    private EFeedProviderType feedType;

    /**
     * Null for feeds without a sub type; whereFeed matches those with IS NULL.
     */
    @DatabaseField(columnName = FIELD_FEED_PROVIDER_SUB_TYPE)
    private String feedProviderSubType;

    @DatabaseField
    private long date;

    // for ORMLite
    SubscriptionDBItem() {
    }

    public SubscriptionDBItem(EFeedProviderType feedType, String feedProviderSubType) {
        this.feedType = feedType;
        this.feedProviderSubType = feedProviderSubType;
        // loadSubscriptions sorts by this creation time, oldest first.
        this.date = System.currentTimeMillis();
    }

    public EFeedProviderType getFeedType() {
        return feedType;
    }

    public String getFeedProviderSubType() {
        return feedProviderSubType;
    }
}
