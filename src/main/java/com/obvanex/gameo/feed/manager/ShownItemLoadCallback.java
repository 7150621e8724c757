/*
 * This is the middle step of a press: FeedManager.loadShownItem routes the loaded record here, and
 * EngagedSaveCallback then answers the caller with the record whether or not the save wrote rows.
 */
package com.obvanex.gameo.feed.manager;

import com.obvanex.gameo.events.Callback;
import com.obvanex.gameo.feed.manager.db.DbCallbacks;
import com.obvanex.gameo.feed.model.AdUnitShownDBItem;

/**
 * Turns a loaded record ENGAGED and stores it; a missing record answers onReady.
 */
class ShownItemLoadCallback implements DbCallbacks.DataLoadCallback<AdUnitShownDBItem> {
    final DbCallbacks dbCallbacks;
    final Callback<AdUnitShownDBItem> callback;

    ShownItemLoadCallback(DbCallbacks dbCallbacks, Callback<AdUnitShownDBItem> callback) {
        this.dbCallbacks = dbCallbacks;
        this.callback = callback;
    }

    @Override
    public void onResult(AdUnitShownDBItem item) {
        // DbTask also answers null for a failed query, so that ends in onReady too.
        if (item == null) {
            callback.onReady();
        } else {
            item.setState(AdUnitShownDBItem.EState.ENGAGED);
            dbCallbacks.saveAdUnit(item, new EngagedSaveCallback(item, callback));
        }
    }
}
