/*
 * Receives the DAO's game count and stores it as text in Google Analytics custom dimension 5.
 */
package com.obvanex.gameo.analytics;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.events.Consumer;

final class ShownCountCallback implements Consumer<Integer> {
	
	@Override
	public void accept(Integer count) {
		GoogleAnalyticsManager.getInstance().setCustomDimension(5, count.toString());
	}
}
