/*
 * Finishes a click on an ad item. When the stored shown record loads, it opens the item's package
 * with analytics parameters and reports a conversion through the owning list. If onReady arrives
 * instead, it only opens the package.
 */
package com.obvanex.gameo.appbox.data;

import android.app.Activity;

import com.obvanex.gameo.appbox.data.AppBoxFeedBuilder.AppDataWrapper;
import com.obvanex.gameo.events.Callback;
import com.obvanex.gameo.feed.items.AdFeedItem;
import com.obvanex.gameo.feed.model.AdUnitShownDBItem;
import com.obvanex.gameo.utils.AnalyticsParams;
import com.obvanex.gameo.utils.Navigator;

class ItemClickCallback implements Callback<AdUnitShownDBItem> {
    final AppBoxPageList owner;
    final AppDataWrapper wrapper;
    final Long shownId;
    final Activity activity;


    ItemClickCallback(AppBoxPageList owner, AppDataWrapper wrapper, Long shownId, Activity activity) {
        this.owner = owner;
        this.wrapper = wrapper;
        this.shownId = shownId;
        this.activity = activity;
    }


    @Override
    public void onResult(AdUnitShownDBItem shownDbItem) {
        reportClick();
        owner.logAdShown(shownDbItem, (AdFeedItem) wrapper.getData());
    }


    @Override
    public void onReady() {
        reportClick();
    }


    private void reportClick() {
        AnalyticsParams params = new AnalyticsParams()
                .setShownId(shownId)
                .setSkipped(false)
                .setSource(wrapper.getType().getLabel());

        // The cast relies on the wrapper holding an AdFeedItem, as the handleItemClick parameter
        // declares; the raw wrapper field does not check it.
        Navigator.openPackage(activity, ((AdFeedItem) wrapper.getData()).getPackageName(), params);
    }
}
