package com.obvanex.gameo.feed.manager;

import com.obvanex.gameo.events.Callback;
import com.obvanex.gameo.feed.manager.db.DbCallbacks;
import com.obvanex.gameo.feed.model.AdUnitShownDBItem;

/**
 * Answers the ENGAGED record even when storing it failed, so that the press still goes on.
 */
class EngagedSaveCallback implements DbCallbacks.DataLoadCallback<Integer> {
    final AdUnitShownDBItem item;
    final Callback<AdUnitShownDBItem> callback;

    EngagedSaveCallback(AdUnitShownDBItem item, Callback<AdUnitShownDBItem> callback) {
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void onResult(Integer saved) {
        callback.onResult(item);
    }
}
