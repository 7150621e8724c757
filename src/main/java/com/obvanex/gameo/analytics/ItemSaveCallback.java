/*
 * Last step of the attributed-install chain. After the ad-unit record is saved as installed, it
 * sends the conversion report using the parent's mobile-core and banner flags, then releases the
 * original callback.
 */
package com.obvanex.gameo.analytics;

import com.obvanex.gameo.feed.manager.db.DbCallbacks;
import com.obvanex.gameo.feed.model.AdUnitShownDBItem;
import com.obvanex.gameo.utils.AnalyticsParams;

class ItemSaveCallback implements DbCallbacks.DataLoadCallback<Integer> {
	final PendingInstallCallback parent;
	final AdUnitShownDBItem item;
	
	ItemSaveCallback(PendingInstallCallback parent, AdUnitShownDBItem item) {
		this.parent = parent;
		this.item = item;
	}
	
	@Override
	public void onResult(Integer saved) {
		final AnalyticsParams analyticsParams = new AnalyticsParams()
		  .withMobileCore(parent.mobileCore)
		  .withHasBanner(parent.hasBanner);
		AnalyticsReporter.reportConversion(parent.packageName, item, analyticsParams);
		
		parent.callback.accept(null);
	}
}
