package com.obvanex.gameo.feed.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.obvanex.gameo.feed.EFeedProviderType;

import java.util.Collection;
import java.util.Collections;

/**
 * One shown ad unit: where it was shown, which app of which feed, and how far the user went with
 * it (impression, press, install). The date is the time of the impression and stays when the
 * state moves on.
 */
@DatabaseTable(tableName = "adUnitShown")
public class AdUnitShownDBItem {

    public enum EAdUnitType {
        NOTIFICATION,
        BANNER,
        APP_BOX
    }

    public enum EState {
        IMPRESSION,
        ENGAGED,
        INSTALLED
    }

    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField
    private EAdUnitType type;

    @DatabaseField
    private EState state;

    @DatabaseField
    private EFeedProviderType feedType;

    @DatabaseField
    private String feedProviderSubType;

    @DatabaseField
    private long date;

    @DatabaseField
    private String packageName;

    @ForeignCollectionField(eager = true)
    private ForeignCollection<AdUnitShownMetaDataDBItem> metaDataList;

    // for ORMLite
    AdUnitShownDBItem() {
    }

    public AdUnitShownDBItem(EAdUnitType type, EState state, EFeedProviderType feedType,
                             String feedProviderSubType, String packageName) {
        this.type = type;
        this.state = state;
        this.feedType = feedType;
        this.feedProviderSubType = feedProviderSubType;
        this.packageName = packageName;
        this.date = System.currentTimeMillis();
    }

    /**
     * 0 until the record is stored.
     */
    public long getId() {
        return id;
    }

    public EAdUnitType getType() {
        return type;
    }

    public EState getState() {
        return state;
    }

    public void setState(EState state) {
        this.state = state;
    }

    public EFeedProviderType getFeedType() {
        return feedType;
    }

    public String getFeedProviderSubType() {
        return feedProviderSubType;
    }

    public long getDate() {
        return date;
    }

    /**
     * Empty for a record that was never loaded from the database.
     */
    public Collection<AdUnitShownMetaDataDBItem> getMetaDataList() {
        if (metaDataList == null) {
            return Collections.emptyList();
        }
        return metaDataList;
    }
}
