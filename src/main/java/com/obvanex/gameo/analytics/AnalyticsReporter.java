/*
 * Turns user presses and ad-unit records into analytics events for Google Analytics and Mixpanel.
 * Press and conversion reports share buildParams, which maps each set field of AnalyticsParams
 * onto a numbered custom dimension. Conversion reports add the package, target and trigger under
 * dimensions 1 to 3. A play press also stores a pending install through AppTrackingReportHelper,
 * so that a later install can be attributed to it. Unit counts are reported asynchronously through
 * a DAO count, whose callback sets a custom dimension.
 */
package com.obvanex.gameo.analytics;

import android.text.TextUtils;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.analytics.mixpanel.MixpanelManager;
import com.obvanex.gameo.database.UserGamesManager;
import com.obvanex.gameo.feed.model.AdUnitShownDBItem;
import com.obvanex.gameo.feed.model.AdUnitShownMetaDataDBItem;
import com.obvanex.gameo.utils.AnalyticsParams;
import com.obvanex.gameo.utils.Connectivity;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsReporter {
	
	/**
	 * Installed presses and play presses go to different Google Analytics events. Both then always
	 * reach Mixpanel's trackAppPress.
	 */
	public static void reportAppPress(String packageName, AnalyticsParams params) {
		if (params.isInstalledPress()) {
			reportInstalledPress(packageName, params);
		} else {
			reportPlayPress(packageName, params);
		}
		MixpanelManager.getInstance().getTracker().trackAppPress(packageName, params);
	}
	
	public static void reportUnitCounts() {
		// Returns at once; the count arrives later in ShownCountCallback, which stores it as
		// custom dimension 5.
		UserGamesManager.getInstance().getDao().countByStatus(0, true, new ShownCountCallback());
	}
	
	public static String describeConnectivity() {
		return "connected:" + Connectivity.isConnected() + " , connected or connecting:" + Connectivity.isConnectedOrConnecting();
	}
	
	private static void reportPlayPress(String packageName, AnalyticsParams analyticsParams) {
		// The same isMobileCore() value also picks the pending-install source type below, so the
		// GA action and the stored offerType agree.
		final String action = analyticsParams.isMobileCore() ? "mc app pressed" : "play app pressed";
		GoogleAnalyticsManager.getInstance().trackEventWithDimensions("apps", action, packageName, null, buildParams(analyticsParams));
		AppTrackingReportHelper.savePendingInstall(packageName, analyticsParams.isMobileCore() ? AppTrackingReportHelper.EAppInstallSourceType.MOBILECORE : AppTrackingReportHelper.EAppInstallSourceType.GOOGLE_PLAY,
		  analyticsParams);
	}
	
	private static void reportInstalledPress(String packageName, AnalyticsParams analyticsParams) {
		GoogleAnalyticsManager.getInstance().trackEventWithDimensions("apps", "installed app pressed", packageName, null, buildParams(analyticsParams));
	}
	
	/**
	 * Example: type "feed" with sub-type "top" gives "feed - top", while a null or empty sub-type
	 * gives just "feed".
	 */
	public static String formatLabel(String type, String providerSubType) {
		final String providerString = TextUtils.isEmpty(providerSubType) ? "" : " - " + providerSubType;
		return type + providerString;
	}
	
	public static void reportConversion(String packageName, AdUnitShownDBItem adUnitShownDBItem, AnalyticsParams analyticsParams) {
		// A missing ad-unit record is reported as a conversion-error event instead of a
		// conversion, and Mixpanel is not told.
		if (adUnitShownDBItem == null) {
			GoogleAnalyticsManager.getInstance().trackEvent("conversion errors", "doConversionReport - adUnitShownDBItem", "null");
		} else {
			final String feedLabel = formatLabel(adUnitShownDBItem.getFeedType().getLabel(), adUnitShownDBItem.getFeedProviderSubType());
			final Map<Integer, String> metaData = buildParams(analyticsParams);
			
			metaData.put(1, packageName);
			
			String target = null;
			String trigger = null;
			
			// Only TARGET and TRIGGER entries are used. If several entries of one kind exist, the
			// last one wins for both the dimension and the Mixpanel arguments.
			for (AdUnitShownMetaDataDBItem metaDataDBItem : adUnitShownDBItem.getMetaDataList()) {
				switch (metaDataDBItem.getType()) {
					case TARGET: {
						target = metaDataDBItem.getData();
						metaData.put(2, target);
						break;
					}
					case TRIGGER: {
						trigger = metaDataDBItem.getData();
						metaData.put(3, trigger);
						break;
					}
				}
			}
			
			MixpanelManager.getInstance().getTracker().trackAdUnitAction(adUnitShownDBItem.getType(), adUnitShownDBItem.getState(),
			  feedLabel, packageName, analyticsParams.hasBanner(), analyticsParams.isMobileCore(), target, trigger);
			
			sendConversionEvent(adUnitShownDBItem, feedLabel, metaData);
		}
	}
	
	/**
	 * Builds a label such as "banner - press" from the ad-unit type and state. A type or state
	 * outside the listed cases leaves its string null, and then neither the event nor the timing
	 * is sent.
	 */
	private static void sendConversionEvent(AdUnitShownDBItem adUnitShownDBItem, String feedLabel,
	  Map<Integer, String> metaData) {
		String adUnitStr = null;
		switch (adUnitShownDBItem.getType()) {
			case BANNER: {
				adUnitStr = "banner";
				break;
			}
			case NOTIFICATION: {
				adUnitStr = "notification";
				break;
			}
			case APP_BOX: {
				adUnitStr = "appbox";
				break;
			}
		}
		
		String stateStr = null;
		switch (adUnitShownDBItem.getState()) {
			case IMPRESSION: {
				stateStr = "{0} - impression";
				break;
			}
			case ENGAGED: {
				stateStr = "{0} - press";
				break;
			}
			case INSTALLED: {
				stateStr = "{0} - installed";
				break;
			}
		}
		
		if (adUnitStr != null && stateStr != null) {
			final String label = MessageFormat.format(stateStr, adUnitStr);
			
			// Only presses also send a timing, measured from the record's stored date. For
			// example, a record dated 90000 ms ago is reported as 90000 ms.
			if (adUnitShownDBItem.getState() == AdUnitShownDBItem.EState.ENGAGED) {
				final long timeDiff = System.currentTimeMillis() - adUnitShownDBItem.getDate();
				GoogleAnalyticsManager.getInstance().trackTiming("ad unit", timeDiff, "total time from impression to press", adUnitStr);
			}
			
			GoogleAnalyticsManager.getInstance().trackEventWithDimensions("conversion", label, feedLabel, null, metaData);
		}
	}
	
	// Keys are the analytics custom dimension indexes.
	private static Map<Integer, String> buildParams(AnalyticsParams analyticsParams) {
		// Creates a new mutable map on each call, which reportConversion then extends with keys 1
		// to 3. Null Booleans and null or empty strings are left out, so absent fields never
		// appear as dimensions. Booleans are sent as "true" or "false".
		final Map<Integer, String> metaData = new HashMap<Integer, String>();
		
		final Integer position = analyticsParams.getPosition();
		if (position != null) {
			metaData.put(8, position.toString());
		}
		
		final String source = analyticsParams.getSource();
		if (!TextUtils.isEmpty(source)) {
			metaData.put(9, source);
		}
		
		final String extraData = analyticsParams.getExtraData();
		if (!TextUtils.isEmpty(extraData)) {
			metaData.put(6, extraData);
		}
		
		final Boolean mobileCore = analyticsParams.isMobileCore();
		if (mobileCore != null) {
			metaData.put(7, mobileCore.toString());
		}
		
		final Boolean hasBanner = analyticsParams.hasBanner();
		if (hasBanner != null) {
			metaData.put(4, hasBanner.toString());
		}
		
		final Boolean isPostInstall = analyticsParams.isPostInstall();
		if (isPostInstall != null) {
			metaData.put(11, isPostInstall.toString());
		}
		
		final Boolean isDirectAction = analyticsParams.isDirectAction();
		if (isDirectAction != null) {
			metaData.put(10, isDirectAction.toString());
		}
		
		return metaData;
	}
}
