package com.obvanex.gameo.feed.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Extra data of a shown ad unit: the target it pointed at or the trigger that showed it.
 */
@DatabaseTable(tableName = "adUnitShownMetaData")
public class AdUnitShownMetaDataDBItem {

    public enum EType {
        TARGET,
        TRIGGER
    }

    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField(foreign = true, canBeNull = false, index = true)
    private AdUnitShownDBItem adUnit;

    @DatabaseField
    private EType type;

    @DatabaseField
    private String data;

    // for ORMLite
    AdUnitShownMetaDataDBItem() {
    }

    public EType getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
