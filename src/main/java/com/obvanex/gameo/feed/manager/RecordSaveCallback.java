package com.obvanex.gameo.feed.manager;

import com.obvanex.gameo.feed.manager.db.DbCallbacks;
import com.obvanex.gameo.feed.model.AdUnitShownDBItem;

/**
 * Hands a new record on once it is stored; a record that failed to store is not handed on.
 */
class RecordSaveCallback implements DbCallbacks.DataLoadCallback<Integer> {
    final AdUnitShownDBItem item;
    final DbCallbacks.DataLoadCallback<AdUnitShownDBItem> callback;

    RecordSaveCallback(AdUnitShownDBItem item, DbCallbacks.DataLoadCallback<AdUnitShownDBItem> callback) {
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void onResult(Integer saved) {
        if (saved != null && saved > 0 && callback != null) {
            callback.onResult(item);
        }
    }
}
