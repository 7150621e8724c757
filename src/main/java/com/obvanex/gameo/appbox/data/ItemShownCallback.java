/*
 * After an impression record is stored, it reports the impression through logAdShown. It then
 * saves the record's id for this item in owner.shownItemIds, so a later click can load that same
 * record.
 */
package com.obvanex.gameo.appbox.data;

import com.obvanex.gameo.feed.manager.db.DbCallbacks.DataLoadCallback;
import com.obvanex.gameo.feed.items.AdFeedItem;
import com.obvanex.gameo.feed.model.AdUnitShownDBItem;

class ItemShownCallback implements DataLoadCallback<AdUnitShownDBItem> {
    final AppBoxPageList owner;
    final AdFeedItem item;


    ItemShownCallback(AppBoxPageList owner, AdFeedItem item) {
        this.owner = owner;
        this.item = item;
    }


    @Override
    public void onResult(AdUnitShownDBItem shownDbItem) {

        owner.logAdShown(shownDbItem, item);

        // keep track of insertion ids for later update or referral
        owner.shownItemIds.put(item, shownDbItem.getId());
    }
}
