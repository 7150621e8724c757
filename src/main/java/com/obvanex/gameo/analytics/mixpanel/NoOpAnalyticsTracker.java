/*
 * Implements every AnalyticsTracker method with an empty body, so each call is dropped.
 * MixpanelManager starts with this tracker and keeps it unless remote config enables Mixpanel and
 * the install won the percentage roll. Callers can therefore report events without a null check or
 * an enabled check.
 */
package com.obvanex.gameo.analytics.mixpanel;

import com.obvanex.gameo.feed.model.AdUnitShownDBItem;
import com.obvanex.gameo.utils.AnalyticsParams;

class NoOpAnalyticsTracker implements AnalyticsTracker {

    @Override
    public void trackInstalledGamesCount(int count) {
        // No op
    }

    @Override
    public void trackAppPress(String pkgName, AnalyticsParams params) {
        // No op
    }

    @Override
    public void trackGameInstall(String pkgName, String appName, boolean isMonetized, boolean isSourceGameo) {
        // No op
    }

    @Override
    public void trackGameUninstall(String pkgName, String appName) {
        // No op
    }

    @Override
    public void trackSubscription(boolean subscribe, String origin) {
        // No op
    }

    @Override
    public void trackAlive() {
        // No op
    }

    @Override
    public void trackAdUnitAction(AdUnitShownDBItem.EAdUnitType eAdUnitType, AdUnitShownDBItem.EState eState, String origin, String pkgName, Boolean hasBanner, Boolean isMonetized, String target, String triggerName) {
        // No op
    }
}
