/*
 * Sends four conversion reports, one for each of three ad-unit states and one with no record, then
 * waits for the matching Analytics hits. It expects an impression event, an installed event, a
 * press event together with a timing hit from impression to press, and a conversion-error event
 * for the missing record.
 */
package com.obvanex.gameo.analytics;

import com.obvanex.gameo.feed.EFeedProviderType;
import com.obvanex.gameo.feed.model.AdUnitShownDBItem;
import com.obvanex.gameo.feed.model.AdUnitShownDBItem.EState;
import com.obvanex.gameo.testing.AnalyticsHits;
import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.utils.AnalyticsParams;
import com.obvanex.gameo.utils.ApplicationInitializer;

import org.junit.Test;

public class AnalyticsReporterTest extends AppTestCase {

	@Test
	public void conversionHitsNameTheAdUnitItsStateAndItsFeed() throws Exception {
		AnalyticsHits.record();
		waitFor(ApplicationInitializer.INSTANCE::isReady);

		// With no sub type the label is just the feed; with one, as in the next two reports, it is
		// the feed, " - " and the sub type.
		AnalyticsReporter.reportConversion("com.example.dunedash", record(EState.IMPRESSION, EFeedProviderType.MC_APPS, null),
				new AnalyticsParams());
		// withMobileCore(false) shows up as the custom dimension cd7=false on the press hit.
		AnalyticsReporter.reportConversion("com.example.pixelorbit", record(EState.ENGAGED, EFeedProviderType.CATEGORY_APPS, "13"),
				new AnalyticsParams().withMobileCore(false));
		AnalyticsReporter.reportConversion("com.example.wordlattice", record(EState.INSTALLED, EFeedProviderType.CHART_APPS, "9"),
				new AnalyticsParams());
		AnalyticsReporter.reportConversion("com.example.starhopper", null, new AnalyticsParams());

		waitFor(() -> AnalyticsHits.count("ec=conversion", "ea=appbox - impression", "el=mc apps", "cd1=com.example.dunedash") == 1
				&& AnalyticsHits.count("ec=conversion", "ea=appbox - press", "el=category apps - 13", "cd1=com.example.pixelorbit", "cd7=false") == 1
				&& AnalyticsHits.count("t=timing", "utc=ad unit", "utv=total time from impression to press", "utl=appbox") == 1
				&& AnalyticsHits.count("ec=conversion", "ea=appbox - installed", "el=chart apps - 9", "cd1=com.example.wordlattice") == 1
				&& AnalyticsHits.count("ec=conversion errors", "ea=doConversionReport - adUnitShownDBItem", "el=null") == 1);
	}

	/**
	 * Each record is an APP_BOX unit with the given state, feed and sub type.
	 */
	private static AdUnitShownDBItem record(EState state, EFeedProviderType feed, String subType) {
		return new AdUnitShownDBItem(AdUnitShownDBItem.EAdUnitType.APP_BOX, state, feed, subType, "unused");
	}
}
