/*
 * Sends app activity to Mixpanel as named events and keeps running totals as Mixpanel super
 * properties, which Mixpanel attaches to events tracked after they are registered. Methods that
 * update a counter do so before building their JSON properties and calling trackEvent, so the
 * event already carries the new total. Each JSON block catches only JSONException, so other
 * exceptions, such as from a null params or enum, reach the caller. The constructor picks the
 * People identity from remote config and records the first-run flag.
 */
package com.obvanex.gameo.analytics.mixpanel;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.feed.model.AdUnitShownDBItem;
import com.obvanex.gameo.remoteconfig.RemoteConfig;
import com.obvanex.gameo.utils.AnalyticsParams;
import com.obvanex.gameo.utils.Logger;
import com.obvanex.gameo.utils.prefs.PreferenceStore;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

class MixpanelTracker implements AnalyticsTracker {

    private static final int LOG_FLAG = 1024;

    private static final String PREF_IS_FIRST_RUN = "com.obvanex.gameo.PREF_IS_FIRST_RUN";
    private static final String PREF_FIRST_ALIVE_TIME_MILIS = "com.obvanex.gameo.PREF_FIRST_ALIVE_TIME_MILIS";

    private static final String COUNT_TOTAL_NUM_OF_INSTALLED_GAMES = "Total number of games currently installed";
    private static final String COUNT_TOTAL_NUM_OF_GAMEO_PRESSES = "Total number of GAMEO app presses";
    private static final String COUNT_TOTAL_NUM_OF_ACTIVE_SUBSCRIPTIONS = "Total number of active subscriptions";
    private static final String COUNT_TOTAL_NUM_OF_DAYS_ALIVE = "Total number of Days alive";
    private static final String COUNT_TOTAL_NUM_NOTIFICATION_IMPRESSION = "Total number of notification impressions";
    private static final String COUNT_TOTAL_NUM_NOTIFICATION_PRESSED = "Total number of notification pressed";

    private static final String EVENT_APP_PRESSED = "App pressed";
    private static final String EVENT_GAME_INSTALLED = "Game install";
    private static final String EVENT_GAME_UNINSTALLED = "Game uninstall";
    private static final String EVENT_SUBSCRIPTION = "Subscription";
    private static final String EVENT_ALIVE = "Alive";
    private static final String EVENT_CONVERSION = "Conversion";

    private static final String PROPERTY_PKG_NAME = "Package name";
    private static final String PROPERTY_APP_NAME = "App name";
    private static final String PROPERTY_IS_INSTALLED_APP = "Is installed app";
    private static final String PROPERTY_IS_MONETIZABLE_APP = "Is monetizable app";
    private static final String PROPERTY_IS_SOURCE_GAMEO = "Is source gameo";
    private static final String PROPERTY_EXTRA_DATA = "Extra data";
    private static final String PROPERTY_ACTION = "Action";
    private static final String PROPERTY_ACTION_ACTIVATED = "activated";
    private static final String PROPERTY_ACTION_DEACTIVATED = "deactivated";
    private static final String PROPERTY_FEED = "Feed";
    private static final String PROPERTY_ALIVE = "Alive";
    private static final String PROPERTY_ALIVE_ACHLA = "achla";
    private static final String PROPERTY_AD_UNIT = "Ad unit";
    private static final String PROPERTY_TARGET = "Target";
    private static final String PROPERTY_TRIGGER = "Trigger";
    private static final String PROPERTY_HAS_BANNER = "Has banner";

    private static final String PROPERTY_AD_UNIT_TYPE_NOTIFICATION = "";
    private static final String PROPERTY_AD_UNIT_TYPE_BANNER = "";
    private static final String PROPERTY_AD_UNIT_TYPE_APP_BOX = "";

    private static final String PROPERTY_AD_UNIT_STATE_IMPRESSION = "";
    private static final String PROPERTY_AD_UNIT_STATE_ENGAGED = "";
    private static final String PROPERTY_AD_UNIT_STATE_INSTALLED = "";

    private MixpanelAPI mixpanelApi = null;
    private PreferenceStore prefs;
    private boolean firstRun;

    /**
     * People identify receives the distinct id when remote config enables People, and null
     * otherwise.
     */
    MixpanelTracker(MixpanelAPI mixpanelApi) {
        this.mixpanelApi = mixpanelApi;
        // trackAlive's first alive time and the first-run flag live in this PreferenceStore,
        // separate from the Preferences singleton that MixpanelManager uses.
        this.prefs = new PreferenceStore(MainApplication.getAppContext(), "");

        boolean isMixpanelPeopleEnabled = RemoteConfig.getInstance().isMixpanelPeopleEnabled();

        if (isMixpanelPeopleEnabled) {
            this.mixpanelApi.getPeople().identify(this.mixpanelApi.getDistinctId());
        } else {
            this.mixpanelApi.getPeople().identify(null);
        }

        // firstRun is true only when the flag was never stored, and the flag is flipped to false
        // at once, so only the first tracker built on this store sees true.
        this.firstRun = prefs.getBoolean(PREF_IS_FIRST_RUN, true);

        if (firstRun) {
            prefs.setBoolean(PREF_IS_FIRST_RUN, false);
        }
    }

    @Override
    public void trackInstalledGamesCount(int count) {
        // Adds count to the stored total rather than replacing it: starting from 0, two calls with
        // 5 leave 10.
        incrementCounter(COUNT_TOTAL_NUM_OF_INSTALLED_GAMES, count);
    }

    @Override
    public void trackAppPress(String pkgName, AnalyticsParams params) {

        if (Logger.isEnabled(LOG_FLAG)) {
            Logger.trace();
        }

        // The counter is registered before trackEvent, so this App pressed event already carries
        // the new press total.
        incrementCounter(COUNT_TOTAL_NUM_OF_GAMEO_PRESSES, 1);

        try {
            JSONObject properties = new JSONObject();
            properties.put(PROPERTY_PKG_NAME, pkgName);
            // params is dereferenced here, so it must be non-null; the resulting
            // NullPointerException would not be caught by the JSONException handler.
            properties.put(PROPERTY_IS_INSTALLED_APP, params.isInstalledApp());
            properties.put(PROPERTY_IS_MONETIZABLE_APP, params.isMobileCore());
            String extraData = params.getExtraData();
            if (!TextUtils.isEmpty(extraData)) {
                properties.put(PROPERTY_EXTRA_DATA, extraData);
            }

            trackEvent(EVENT_APP_PRESSED, properties);
        } catch (JSONException e) {}
    }

    @Override
    public void trackGameInstall(String pkgName, String appName, boolean isMonetized, boolean isSourceGameo) {

        if (Logger.isEnabled(LOG_FLAG)) {
            Logger.trace();
        }

        // Installs add 1 and trackGameUninstall subtracts 1 from the same total that
        // trackInstalledGamesCount adds to.
        incrementCounter(COUNT_TOTAL_NUM_OF_INSTALLED_GAMES, 1);

        try {
            JSONObject properties = new JSONObject();
            properties.put(PROPERTY_PKG_NAME, pkgName);
            properties.put(PROPERTY_APP_NAME, appName);
            properties.put(PROPERTY_IS_MONETIZABLE_APP, isMonetized);
            properties.put(PROPERTY_IS_SOURCE_GAMEO, isSourceGameo);

            trackEvent(EVENT_GAME_INSTALLED, properties);
        } catch (JSONException e) {}
    }

    @Override
    public void trackGameUninstall(String pkgName, String appName) {

        if (Logger.isEnabled(LOG_FLAG)) {
            Logger.trace();
        }

        incrementCounter(COUNT_TOTAL_NUM_OF_INSTALLED_GAMES, -1);

        try {
            JSONObject properties = new JSONObject();
            properties.put(PROPERTY_PKG_NAME, pkgName);
            properties.put(PROPERTY_APP_NAME, appName);

            trackEvent(EVENT_GAME_UNINSTALLED, properties);
        } catch (JSONException e) {}
    }

    @Override
    public void trackSubscription(boolean subscribe, String origin) {

        if (Logger.isEnabled(LOG_FLAG)) {
            Logger.trace();
        }

        // Subscribing adds 1 and unsubscribing subtracts 1, so the total goes below 0 if more
        // deactivations than activations arrive.
        incrementCounter(COUNT_TOTAL_NUM_OF_ACTIVE_SUBSCRIPTIONS, subscribe ? 1 : -1);

        try {
            JSONObject properties = new JSONObject();
            if (subscribe) {
                properties.put(PROPERTY_ACTION, PROPERTY_ACTION_ACTIVATED);
            } else {
                properties.put(PROPERTY_ACTION, PROPERTY_ACTION_DEACTIVATED);
            }
            properties.put(PROPERTY_FEED, origin);

            trackEvent(EVENT_SUBSCRIPTION, properties);
        } catch (JSONException e) {}
    }

    @Override
    public void trackAlive() {

        if (Logger.isEnabled(LOG_FLAG)) {
            Logger.trace();
        }

        // -1 marks that no first alive time is stored yet; the first call saves the current time,
        // so it reports 0 days.
        long firstAliveTimeMilis = prefs.getLong(PREF_FIRST_ALIVE_TIME_MILIS, -1L);
        if (firstAliveTimeMilis == -1L) {
            firstAliveTimeMilis = System.currentTimeMillis();
            prefs.putLong(PREF_FIRST_ALIVE_TIME_MILIS, firstAliveTimeMilis);
        }

        long delta = System.currentTimeMillis() - firstAliveTimeMilis;
        // Integer division keeps whole days only: a first alive time 36 hours ago gives
        // 129,600,000 / 86,400,000 = 1, and setCounter then overwrites the total rather than
        // adding to it.
        int daysAlive = (int) (delta / DateUtils.DAY_IN_MILLIS);
        setCounter(COUNT_TOTAL_NUM_OF_DAYS_ALIVE, daysAlive);

        if (Logger.isEnabled(LOG_FLAG)) {
            Logger.log("delta:"+delta+" , daysAlive:"+daysAlive);
        }

        try {
            JSONObject properties = new JSONObject();
            properties.put(PROPERTY_ALIVE, PROPERTY_ALIVE_ACHLA);

            trackEvent(EVENT_ALIVE, properties);
        } catch (JSONException e) {}
    }

    @Override
    public void trackAdUnitAction(AdUnitShownDBItem.EAdUnitType eAdUnitType, AdUnitShownDBItem.EState eState, String origin, String pkgName, Boolean hasBanner, Boolean isMonetized, String target, String triggerName) {

        if (Logger.isEnabled(LOG_FLAG)) {
            Logger.trace();
        }

        String adUnitTypeName = getAdUnitTypeName(eAdUnitType);
        String adUnitStateName = getAdUnitStateName(eState);

        // The notification counters are updated before the conversion event, so that event carries
        // the new counts.
        trackNotificationFunnel(eAdUnitType, eState);

        // track conversion for all ad units
        trackConversion(adUnitTypeName, adUnitStateName, origin, pkgName, hasBanner, Boolean.TRUE.equals(isMonetized), target, triggerName);
    }

    // region Private

    private String getAdUnitTypeName(AdUnitShownDBItem.EAdUnitType eAdUnitType) {
        String adUnitTypeName = null;

        // Switching on a null enum throws NullPointerException, so eAdUnitType must be non-null;
        // an enum value without a case leaves null, which trackConversion treats as empty.
        switch (eAdUnitType) {
            case NOTIFICATION:
                adUnitTypeName = PROPERTY_AD_UNIT_TYPE_NOTIFICATION;
                break;
            case BANNER:
                adUnitTypeName = PROPERTY_AD_UNIT_TYPE_BANNER;
                break;
            case APP_BOX:
                adUnitTypeName = PROPERTY_AD_UNIT_TYPE_APP_BOX;
                break;
        }

        return adUnitTypeName;
    }

    private String getAdUnitStateName(AdUnitShownDBItem.EState eState) {
        String adUnitStateName = null;

        // The state is mapped the same way, and eState must be non-null for the same reason.
        switch (eState) {
            case IMPRESSION:
                adUnitStateName = PROPERTY_AD_UNIT_STATE_IMPRESSION;
                break;
            case ENGAGED:
                adUnitStateName = PROPERTY_AD_UNIT_STATE_ENGAGED;
                break;
            case INSTALLED:
                adUnitStateName = PROPERTY_AD_UNIT_STATE_INSTALLED;
                break;
        }

        return adUnitStateName;
    }

    private void trackNotificationFunnel(AdUnitShownDBItem.EAdUnitType eAdUnitType, AdUnitShownDBItem.EState eState) {
        String counterName;

        // Only notification ad units count here: an impression raises the impressions total and an
        // engagement raises the presses total, while installs and other unit types leave both
        // counters alone.
        if (eAdUnitType == AdUnitShownDBItem.EAdUnitType.NOTIFICATION
                && eState == AdUnitShownDBItem.EState.IMPRESSION) {

            counterName = COUNT_TOTAL_NUM_NOTIFICATION_IMPRESSION;
            incrementCounter(counterName, 1);
        } else if (eAdUnitType == AdUnitShownDBItem.EAdUnitType.NOTIFICATION
                && eState == AdUnitShownDBItem.EState.ENGAGED) {

            counterName = COUNT_TOTAL_NUM_NOTIFICATION_PRESSED;
            incrementCounter(counterName, 1);
        }
    }

    private void trackConversion(String adUnitTypeName, String adUnitStateName, String feed, String pkgName, Boolean hasBanner, boolean isMonetized, String target, String triggerName) {

        try {
            // The conversion event is sent only when both mapped names are non-empty; otherwise
            // nothing is tracked.
            if (!TextUtils.isEmpty(adUnitTypeName) && !TextUtils.isEmpty(adUnitStateName)) {

                JSONObject properties = new JSONObject();
                properties.put(PROPERTY_AD_UNIT, adUnitTypeName);
                properties.put(PROPERTY_ACTION, adUnitStateName);
                // org.json's put removes the key for a null value, so a null feed or package name
                // is simply absent from the event.
                properties.put(PROPERTY_FEED, feed);
                properties.put(PROPERTY_PKG_NAME, pkgName);
                properties.put(PROPERTY_IS_MONETIZABLE_APP, isMonetized);

                // Target and trigger are added only when non-empty, and hasBanner only when
                // non-null, so a missing value is left out rather than sent as empty or false.
                if (!TextUtils.isEmpty(target)) {
                    properties.put(PROPERTY_TARGET, target);
                }

                if (!TextUtils.isEmpty(triggerName)) {
                    properties.put(PROPERTY_TRIGGER, triggerName);
                }

                if (hasBanner != null) {
                    properties.put(PROPERTY_HAS_BANNER, hasBanner);
                }

                trackEvent(EVENT_CONVERSION, properties);
            }
        } catch (JSONException e) {}
    }

    private void trackEvent(String event, JSONObject properties) {
        if (Logger.isEnabled(LOG_FLAG)) {
            Logger.log("event:"+event+", properties:" + properties.toString());

            // Super properties are fetched only for the log line and are not changed here.
            JSONObject superProp = mixpanelApi.getSuperProperties();
            if (superProp!=null) {
                Logger.log("super properties:" + superProp.toString());
            }
        }

        mixpanelApi.track(event, properties);
    }

    private void incrementCounter(String counterName, int incrementalValue) {
        try {
            JSONObject currentSuperProperties = mixpanelApi.getSuperProperties();
            // optInt yields 0 when the counter is absent or not a number, so a first increment of
            // -1 stores -1.
            int previousValue = currentSuperProperties.optInt(counterName);

            currentSuperProperties.put(counterName ,previousValue + incrementalValue);
            // Registering the whole object writes back every super property, with this counter at
            // its new value.
            mixpanelApi.registerSuperProperties(currentSuperProperties);
        } catch (JSONException e) {}
    }

    private void setCounter(String counterName, int newValue) {
        try {
            JSONObject currentSuperProperties = mixpanelApi.getSuperProperties();

            // Overwrites the counter with newValue and keeps all other super properties as they
            // were.
            currentSuperProperties.put(counterName ,newValue);
            mixpanelApi.registerSuperProperties(currentSuperProperties);
        } catch (JSONException e) {}
    }
    // endregion Private
}
