/*
 * Wraps one Google Analytics Tracker behind a lazily created singleton and sends screen views,
 * events, custom dimensions and timings through it. init stores the context, tracking id and
 * advertising flag, then asks the base class to prepare; preparation builds the tracker in
 * configureTracker and marks the manager READY. setTrackingId rebuilds the tracker from the same
 * stored context and flag. Each send method catches every exception, so a failing hit is dropped
 * without notice.
 */
package com.obvanex.gameo.analytics.googleanalytics;

import android.content.Context;
import android.text.TextUtils;

import com.obvanex.gameo.base.BaseManager;
import com.obvanex.gameo.utils.Logger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;
import java.util.Set;

public class GoogleAnalyticsManager extends BaseManager {

	//region Members
	private static final int LOG_FLAG = 64;

	private static GoogleAnalyticsManager instance = null;

	private Context context;
	private Tracker tracker;
	private String trackingId;
	private boolean advertisingEnabled;
	//endregion Members

	//region Singleton stuff
	public static synchronized GoogleAnalyticsManager getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsManager();
		}
		return instance;
	}

	private GoogleAnalyticsManager() {}
	//endregion Singleton stuff

	//region BaseManager override
	@Override
	protected void prepareManager() {
		configureTracker();

		// Runs after configureTracker, which sets the dispatch period to 30, so with log flag 64
		// enabled the period ends at 0; swapping the two calls would leave it at 30.
		if (Logger.isEnabled(GoogleAnalyticsManager.LOG_FLAG)) {
			setDispatchPeriod(context, 0);
		}

		setState(EState.READY);
	}

	@Override
	protected int getLogFlag(){ return LOG_FLAG; }
	//endregion BaseManager override

	//region General
	public void init(Context context, String trackingId, boolean advertisingEnabled) {
		this.context = context;
		this.trackingId = trackingId;
		this.advertisingEnabled = advertisingEnabled;

		prepareManagerIfPossible();
	}

	public void setTrackingId(String trackingId) {
		// equals is called on the argument, so trackingId must be non-null; an unchanged id keeps
		// the current tracker, while a new one replaces it with a freshly configured tracker.
		if (!trackingId.equals(this.trackingId)) {
			this.trackingId = trackingId;
			configureTracker();
		}
	}

	public void setDispatchPeriod(Context context, int period){
		GoogleAnalytics.getInstance(context).setLocalDispatchPeriod(period);
	}

	public void trackScreen(String screenName) {
		try {
			if (Logger.isEnabled(LOG_FLAG)) {
				Logger.log("screenName:" + screenName);
			}

			tracker.setScreenName(screenName);
			tracker.enableAutoActivityTracking(true);
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {}
	}

	public void trackEvent(String category, String action) {
		// The shorter overloads pass null for the missing label, value and dimensions, and
		// trackEventWithDimensions skips each of those nulls.
		trackEvent(category, action, null);
	}

	public void trackEvent(String category, String action, String label) {
		trackEvent(category, action, label, null);
	}

	public void trackEvent(String category, String action, String label, Long value) {
		trackEventWithDimensions(category, action, label, value, null);
	}

	public void trackEventWithDimensions(
			String category,
			String action,
			String label,
			Long value,
			Map<Integer, String> customDimensionsMap) {
		try {
			if (Logger.isEnabled(LOG_FLAG)) {
				String customDimensionsString = "";
				// The log lists only dimensions with non-empty values, so a map of {1:"a", 2:null}
				// logs key 1 alone, matching what the hit carries.
				if (customDimensionsMap!=null) {
					Set<Integer> keySet = customDimensionsMap.keySet();
					for (Integer key : keySet) {
						if (!TextUtils.isEmpty(customDimensionsMap.get(key))) {
							customDimensionsString += "# "
									+ getDimensionName(key)
									+ ":"
									+ customDimensionsMap.get(key)
									+ " ";
						}
					}
				}

				Logger.log("category:"+category+" , action:"+action+" , label:"+label+" , value:"+value + ", customDimensionsMap: " + customDimensionsString);
			}

			HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory(category).setAction(action);

			// Each non-empty value is set on this hit's builder under its integer index; null or
			// zero-length values are left out of the hit.
			if (customDimensionsMap!=null) {
				for (Integer key : customDimensionsMap.keySet()) {
					String dimension = customDimensionsMap.get(key);
					if(!TextUtils.isEmpty(dimension)) {
						eventBuilder.setCustomDimension(key.intValue(), dimension);
					}
				}
			}

			if (!TextUtils.isEmpty(label)) {
				eventBuilder.setLabel(label);
			}

			if (value!=null) {
				eventBuilder.setValue(value.longValue());
			}

			tracker.send(eventBuilder.build());
		} catch (Exception e) {}
	}

	public void setCustomDimension(int customDimensionKey, String customDimensionValue) {
		try {
			if (Logger.isEnabled(LOG_FLAG)) {
				Logger.log("Custom dimension: " + getDimensionName(customDimensionKey) + ":" + customDimensionValue);
			}

			// The dimension travels on a screen-view hit built for this call only; it is not set
			// on the tracker, so later hits do not carry it.
			tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(customDimensionKey, customDimensionValue).build());
		} catch (Exception e) {}
	}

	public void trackTiming(String timingCategory, Long timingValue, String timingName) {
		trackTiming(timingCategory, timingValue, timingName, null);
	}

	public void trackTiming(String timingCategory, Long timingValue, String timingName, String timingLabel) {
		try {
			if (Logger.isEnabled(LOG_FLAG)) {
				Logger.log(
						"timingCategory:" + timingCategory
								+ " , timingValue:" + timingValue
								+ " , timingName:"+ timingName
								+ " , timingLabel:" + timingLabel);
			}

			// timingValue is unboxed here, so a null value throws and the catch below drops the
			// hit; name and label are added only when non-empty.
			HitBuilders.TimingBuilder timingEvent = new HitBuilders.TimingBuilder().setCategory(timingCategory).setValue(timingValue.longValue());
			if (!TextUtils.isEmpty(timingName)) {
				timingEvent.setVariable(timingName);
			}

			if (!TextUtils.isEmpty(timingLabel)) {
				timingEvent.setLabel(timingLabel);
			}

			tracker.send(timingEvent.build());
		} catch (Exception e) {}
	}
	//endregion General

	//region Private
	private void configureTracker() {
		// Needs context and trackingId already set; the new tracker replaces any previous one and
		// gets a 30 second dispatch period, a 300 second session timeout and automatic activity
		// tracking.
		GoogleAnalytics metricsInstance = GoogleAnalytics.getInstance(context);
		metricsInstance.setLocalDispatchPeriod(30);
		tracker = metricsInstance.newTracker(trackingId);
		tracker.setSessionTimeout(300L);
		tracker.enableAutoActivityTracking(true);

		Logger.log("Enable advertising features: "+advertisingEnabled, LOG_FLAG);
		// Advertising id collection is requested only when the flag is true; a false flag makes no
		// call at all.
		if (advertisingEnabled) {
			tracker.enableAdvertisingIdCollection(advertisingEnabled);
		}
	}

	private String getDimensionName(Integer dimensionKey) {
		String dimensionName = "";

		// Keys 1 to 11 each have a case; any other key falls through the switch and returns the
		// initial value.
		switch (dimensionKey){
			case 1:
				dimensionName = "";
				break;
			case 2:
				dimensionName = "";
				break;
			case 3:
				dimensionName = "";
				break;
			case 4:
				dimensionName = "";
				break;
			case 5:
				dimensionName = "";
				break;
			case 6:
				dimensionName = "";
				break;
			case 7:
				dimensionName = "";
				break;
			case 8:
				dimensionName = "";
				break;
			case 9:
				dimensionName = "";
				break;
			case 10:
				dimensionName = "";
				break;
			case 11:
				dimensionName = "";
				break;
		}

		return dimensionName;
	}
	//endregion Private
}
