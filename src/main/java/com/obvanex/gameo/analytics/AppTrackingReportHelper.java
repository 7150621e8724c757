/*
 * Tracks installs that may have started from this app's own play presses. savePendingInstall
 * stores one JSON record per package in preferences, and setInstallError annotates that record.
 * When the install happens, reportPendingInstall checks whether the click was within 30 minutes.
 * If so, it reports the attributed install and, through the callback classes, marks any linked
 * ad-unit record as installed; the entry is then removed either way. The whole stored list is
 * dropped once it has gone 30 minutes without a save. The three pending-install methods are
 * synchronized on the class, so their load, modify and save steps on the JSON string do not
 * interleave.
 */
package com.obvanex.gameo.analytics;

import android.text.TextUtils;

import com.obvanex.gameo.analytics.appsflyer.AppsFlyerManager;
import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.analytics.mixpanel.MixpanelManager;
import com.obvanex.gameo.events.Consumer;
import com.obvanex.gameo.feed.manager.FeedManager;
import com.obvanex.gameo.utils.AnalyticsParams;
import com.obvanex.gameo.utils.Logger;
import com.obvanex.gameo.utils.Preferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppTrackingReportHelper {
	
	/**
	 * Overwrites any earlier record for the same package, so only the latest click counts.
	 * analyticsParams must be non-null, because it is read without a check.
	 */
	public static synchronized void savePendingInstall(String appPackage, EAppInstallSourceType offerType, AnalyticsParams analyticsParams) {
		if (TextUtils.isEmpty(appPackage)) {
			if (Logger.isEnabled(32)) {
				Logger.log("appPackage cant be null or empty");
			}
		} else {
			if (Logger.isEnabled(32)) {
				Logger.log("appPackage:" + appPackage + " , offerType:" + offerType);
			}
			
			try {
				final JSONObject jsonObject = loadPendingInstalls();
				final JSONObject pendingInstall = new JSONObject();

				pendingInstall.put("offerType", offerType.name());
				// reportPendingInstall compares clickTime against installTrackingTimeoutMs.
				pendingInstall.put("clickTime", System.currentTimeMillis());

				final Long adUnitShownDbId = analyticsParams.getAdUnitShownDbId();
				if (adUnitShownDbId != null) {
					pendingInstall.put("adUnitShownDBId", adUnitShownDbId);
				}
				
				final String rate = analyticsParams.getRate();
				if (!TextUtils.isEmpty(rate)) {
					pendingInstall.put("rate", rate);  
				}
				
				final Boolean hasBanner = analyticsParams.hasBanner();
				if (hasBanner != null) {
					pendingInstall.put("hasBanner", hasBanner);
				}

				jsonObject.put(appPackage, pendingInstall);
				// Saving also stamps prefAppListLastModified, which restarts the 30-minute
				// validity of every stored entry, not just this one.
				savePendingInstalls(jsonObject);
				
			} catch (final JSONException jsonE) {
				// On a JSON error nothing is saved and the failure is only printed.
				jsonE.printStackTrace();
			}
		}
	}

	/**
	 * Only annotates an existing record; if the package has no pending entry, the error is
	 * dropped. For example, details "timeout" become extraData "error:timeout" and empty details
	 * become "error:unknown", which reportPendingInstall later sends as custom dimension 6.
	 */
	public static synchronized void setInstallError(final String appPackage, final String errorDetails) {
		Logger.log("appPackage:" + appPackage + " , failureReason:" + errorDetails, 32);
		
		if (TextUtils.isEmpty(appPackage)) {
			Logger.log("appPackage cant be null or empty", 32);
		} else {
			try {
				final JSONObject jsonObject = loadPendingInstalls();
				final JSONObject pendingInstall = jsonObject.optJSONObject(appPackage);
				if (pendingInstall != null) {
					pendingInstall.put("extraData", "error:" + (TextUtils.isEmpty(errorDetails) ? "unknown" : errorDetails));
					savePendingInstalls(jsonObject);
				}
			} catch (final JSONException jsonE) {
				jsonE.printStackTrace();
			}
		}
	}

	/**
	 * The callback runs through FlavourCallback when a record is in time, possibly later, after
	 * the ad-unit database round trip. It runs directly here when there is no record, when the
	 * record is late, or on a JSON error. An empty package name returns without calling it at all.
	 */
	public static synchronized void reportPendingInstall(String appPackage, String appName, Consumer<Void> callback) {
		if (TextUtils.isEmpty(appPackage)) {
			Logger.log("appPackage cant be null or empty", 32);
		} else {
			if (Logger.isEnabled(32)) {
				Logger.log("appPackage:" + appPackage);
			}
			
			boolean gameoTriggeredAppDownload = false;
			boolean isMobileCore = false;
			
			try {
				final JSONObject jsonObject = loadPendingInstalls();
				final JSONObject pendingInstall = jsonObject.optJSONObject(appPackage);
				
				if (pendingInstall != null) {
					final long clickTime = pendingInstall.getLong("clickTime");
					final long installTime = System.currentTimeMillis();
					// Example: a click at t and an install at t + 29 min count as triggered. At t
					// + 31 min the install is not triggered and is recorded as a plain install
					// below.
					gameoTriggeredAppDownload = installTime - clickTime <= installTrackingTimeoutMs;
					
					if (Logger.isEnabled(32)) {
						Logger.log("gameoTriggeredAppDownload:" + gameoTriggeredAppDownload);
					}
					
					if (gameoTriggeredAppDownload) {
						
						final String offerType = pendingInstall.getString("offerType");
						
						String googleAnalyticsEvent = null;
						
						// An offerType other than the two enum names sends no GA event, but the
						// install is still recorded and the follow-ups below still run.
						if (offerType.equals(EAppInstallSourceType.GOOGLE_PLAY.name())) {
							googleAnalyticsEvent = "play app installed";
						} else if (offerType.equals(EAppInstallSourceType.MOBILECORE.name())) {
							googleAnalyticsEvent = "mc app installed";
							isMobileCore = true;
						}
						
						if (!TextUtils.isEmpty(googleAnalyticsEvent)) {
							Map<Integer, String> params = null;
							// extraData is present only if setInstallError annotated this record.
							final String extraData = pendingInstall.optString("extraData");
							if (!TextUtils.isEmpty(extraData)) {
								params = new HashMap<Integer, String>();
								params.put(6, extraData);
								
								if (Logger.isEnabled(32)) {
									Logger.log("adding extraData:" + extraData);
								}
							}
							
							GoogleAnalyticsManager.getInstance().trackEventWithDimensions("apps", googleAnalyticsEvent, appPackage, null, params);
						}
						
						recordInstall(appPackage, appName, isMobileCore, true);
						
						final String rateStr = pendingInstall.optString("rate");
						if (!TextUtils.isEmpty(rateStr)) {
							AppsFlyerManager.getInstance().trackAppInstallCpi(rateStr);
						}
						
						// Defaults to -1 when absent. Only a positive id triggers the database
						// chain, and in that case the callback fires only after the ad unit has
						// been loaded, marked installed and saved.
						final long adUnitShownDbId = pendingInstall.optLong("adUnitShownDBId", -1);
						
						final Consumer<Void> itemCallback = new FlavourCallback(callback);
						
						if (adUnitShownDbId > 0) {
							reportShownAdUnit(adUnitShownDbId, appPackage, isMobileCore, pendingInstall.optBoolean("hasBanner", false), itemCallback);
						}
						else {
							itemCallback.accept(null);
						}
					}
					
					// The record is removed whether it was in time or not, so a later install of
					// the same package cannot be matched to this click again.
					jsonObject.remove(appPackage);
					savePendingInstalls(jsonObject);
				}
				
				// Covers both a missing record and an expired one: the install is recorded as not
				// triggered by this app, and the caller is released at once.
				if (!gameoTriggeredAppDownload) {
					recordInstall(appPackage, appName, false, false);
					
					callback.accept(null);
				}
			} catch (final JSONException jsonE) {
				jsonE.printStackTrace();
				callback.accept(null);
			}
		}
	}

	/**
	 * Not synchronized and touches no pending-install state. It logs the uninstall, refreshes the
	 * unit-count dimension and calls back immediately.
	 */
	public static void reportAppUninstalled(String appPackage, String appName, Consumer<Void> callback) {
		Logger.trace(32);
		MixpanelManager.getInstance().getTracker().trackGameUninstall(appPackage, appName);
		
		AnalyticsReporter.reportUnitCounts();
		
		callback.accept(null);
	}

	/**
	 * A list untouched for longer than installListTimeoutMs is wiped in preferences and read as
	 * empty. The -1 default for a missing timestamp makes timePassed huge, so a first run also
	 * starts empty. A stored string that is not valid JSON throws JSONException to the caller.
	 */
	private static JSONObject loadPendingInstalls() throws JSONException {
		final long lastListAccessSystemTime = Preferences.getInstance().getLong("prefAppListLastModified", -1);
		final long timePassed = System.currentTimeMillis() - lastListAccessSystemTime;
		final boolean isListValid = timePassed <= installListTimeoutMs;

		String pendingInstallsJsonString = null;

		if (isListValid) {
			pendingInstallsJsonString = Preferences.getInstance().getString("prefAppsPendingInstallJsonString", "");
		} else {
			Preferences.getInstance().putString("prefAppsPendingInstallJsonString", "");
			if (Logger.isEnabled(32)) {
				Logger.log("app list is no longer valid (" + timePassed + "ms passed). clear list");
			}
		}

		final JSONObject jsonObject;
		if (TextUtils.isEmpty(pendingInstallsJsonString)) {
			jsonObject = new JSONObject();
		} else {
			jsonObject = new JSONObject(pendingInstallsJsonString);
		}
		
		if (Logger.isEnabled(32)) {
			Logger.log("loading: " + jsonObject.toString());
		}
		return jsonObject;
	}

	private static void savePendingInstalls(JSONObject jsonObject) {
		
		if (Logger.isEnabled(32)) {
			Logger.log("saving: " + jsonObject.toString());
		}

		Preferences.getInstance().putString("prefAppsPendingInstallJsonString", jsonObject.toString());
		Preferences.getInstance().setLong("prefAppListLastModified", System.currentTimeMillis());
	}

	/**
	 * Chains two database callbacks. PendingInstallCallback loads the record and marks it
	 * INSTALLED, then ItemSaveCallback sends the conversion and finally calls the callback.
	 */
	private static void reportShownAdUnit(final long adUnitShownDbId, final String appPackage, final boolean isMobileCore, final boolean hasBanner, final Consumer<Void> callback) {
		final PendingInstallCallback pendingInstallCallback = new PendingInstallCallback(isMobileCore, hasBanner, appPackage, callback);
		FeedManager.getInstance().getDbCallbacks().loadAdUnit(adUnitShownDbId, pendingInstallCallback);
	}

	/**
	 * Shared by the triggered and untriggered paths; the last flag tells Mixpanel which one
	 * applied.
	 */
	private static void recordInstall(String appPackage, String appName, boolean isMobileCore, boolean gameoTriggeredAppDownload) {
		MixpanelManager.getInstance().getTracker().trackGameInstall(appPackage, appName, isMobileCore, gameoTriggeredAppDownload);
		AnalyticsReporter.reportUnitCounts();
	}

	public enum EAppInstallSourceType {
		GOOGLE_PLAY,
		MOBILECORE
	}
	
	/**
	 * How long the whole stored list stays valid after its last save.
	 */
	private static final long installListTimeoutMs = 30 * 60 * 1000; //30 mins
	
	/**
	 * The longest click-to-install gap for which an install is still attributed to a press.
	 */
	private static final long installTrackingTimeoutMs = 30 * 60 * 1000; //30 mins
}
