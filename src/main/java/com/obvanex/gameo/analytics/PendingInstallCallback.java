/*
 * Carries the install context between the two database steps of an attributed install. When the
 * ad-unit record loads, it is switched to the INSTALLED state and saved. ItemSaveCallback then
 * takes over, with this object as its parent, to report the conversion.
 */
package com.obvanex.gameo.analytics;

import com.obvanex.gameo.events.Consumer;
import com.obvanex.gameo.feed.manager.FeedManager;
import com.obvanex.gameo.feed.manager.db.DbCallbacks;
import com.obvanex.gameo.feed.model.AdUnitShownDBItem;

final class PendingInstallCallback implements DbCallbacks.DataLoadCallback<AdUnitShownDBItem> {
	final boolean mobileCore;
	final boolean hasBanner;
	final String packageName;
	final Consumer<Void> callback;
	
	PendingInstallCallback(boolean mobileCore, boolean hasBanner, String packageName, Consumer<Void> callback) {
		this.mobileCore = mobileCore;
		this.hasBanner = hasBanner;
		this.packageName = packageName;
		this.callback = callback;
	}
	
	@Override
	public void onResult(AdUnitShownDBItem item) {
		item.setState(AdUnitShownDBItem.EState.INSTALLED);
		FeedManager.getInstance().getDbCallbacks().saveAdUnit(item, new ItemSaveCallback(this, item));
	}
}
