/*
 * Common calls the app makes to report game, subscription, alive and ad-unit activity;
 * MixpanelTracker sends them to Mixpanel and NoOpAnalyticsTracker drops them.
 */
package com.obvanex.gameo.analytics.mixpanel;

import com.obvanex.gameo.feed.model.AdUnitShownDBItem;
import com.obvanex.gameo.utils.AnalyticsParams;

public interface AnalyticsTracker {

	void trackInstalledGamesCount(int count);

	void trackAppPress(String pkgName, AnalyticsParams params);

	void trackGameInstall(String pkgName, String appName, boolean isMonetized, boolean isSourceGameo);

	void trackGameUninstall(String pkgName, String appName);

	void trackSubscription(boolean subscribe, String origin);

	void trackAlive();

	/**
	 * hasBanner and isMonetized are nullable wrappers; MixpanelTracker omits a null hasBanner and
	 * reads a null isMonetized as false.
	 */
	void trackAdUnitAction(
			AdUnitShownDBItem.EAdUnitType eAdUnitType,
			AdUnitShownDBItem.EState eState,
			String origin,
			String pkgName,
			Boolean hasBanner,
			Boolean isMonetized,
			String target,
	        String triggerName);
}
