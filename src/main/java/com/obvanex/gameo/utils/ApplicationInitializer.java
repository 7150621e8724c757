/*
 * Runs the app's start-up as a series of steps and reports the outcome to registered listeners.
 * initialize sets INITIALIZING and starts the core services, which end with a remote-config fetch
 * watched by analyticsListener. The later steps are package-private, within reach of the listener
 * objects built here from this instance. onInitComplete sets READY, calls every onReady and saves
 * a flag that stops first-load timings on later launches; notifyError logs to analytics and calls
 * every onError without changing the state.
 */
package com.obvanex.gameo.utils;

import android.text.format.DateUtils;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.analytics.appsflyer.AppsFlyerManager;
import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.analytics.mixpanel.MixpanelManager;
import com.obvanex.gameo.base.ListenableManager;
import com.obvanex.gameo.remoteconfig.RemoteConfig;
import com.obvanex.gameo.monetization.curated.CuratedFeedManager;
import com.obvanex.gameo.monetization.MonetizableAppsManager;
import com.obvanex.gameo.database.DatabaseManager;
import com.obvanex.gameo.database.UserGamesManager;
import com.obvanex.gameo.feed.database.ORMliteDatabaseManager;
import com.obvanex.gameo.feed.manager.FeedManager;
import com.obvanex.gameo.flavour.Flavour;
import com.obvanex.gameo.flavour.FlavourFeatures;
import com.obvanex.gameo.notifications.NotificationManager;
import com.obvanex.gameo.sound.SoundManager;

import java.text.MessageFormat;
import java.util.concurrent.CopyOnWriteArraySet;

public enum ApplicationInitializer
{
	INSTANCE;

	public interface InitListener
	{
		void onReady();
		void onError();
	}

	private enum InitState
	{
		NOT_INIT,
		INITIALIZING,
		READY;
	}

	private static final String PREF_APPLICATION_INITIALIZING_COMPLETED = "com.obvanex.gameo.ApplicationInitializer.PREF_APPLICATION_INITIALIZING_COMPLETED";

	private long initStartTime;
	/**
	 * A copy-on-write set lets the notify loops walk a snapshot while listeners are added or
	 * removed, even from inside a callback, and keeps one entry per listener.
	 */
	private CopyOnWriteArraySet<InitListener> listeners;
	/**
	 * True once an earlier launch reached onInitComplete; logFirstLoadTime then sends nothing.
	 */
	private boolean initCompleted;
	private InitState state;
	private String[] databaseTables;

	/**
	 * These accessors lock the enum instance, the same lock addListener holds, so a change to
	 * READY waits until a running addListener has put its listener in the set.
	 */
	synchronized private InitState getState() {return state;}
	synchronized private void setState(InitState state)
	{
		if (Logger.isEnabled(16))
		{
			Logger.log("from:" + this.state + " , to:" + state);
		}
		this.state = state;
	}

	ApplicationInitializer()
	{
		setState(InitState.NOT_INIT);
		listeners = new CopyOnWriteArraySet<InitListener>();
		databaseTables = new String[]{ "Charts", "Cats", "Cat_Type", "Chart_Type" };
	}

	// entry points for the step listeners, which cannot reach the private methods
	static void logFirstLoadTime(ApplicationInitializer initializer, long initStartTime, String timingVar)
	{
		initializer.logFirstLoadTime(initStartTime, timingVar);
	}

	static void notifyError(ApplicationInitializer initializer, String where, ListenableManager.LoadError error)
	{
		initializer.notifyError(where, error);
	}

	public void initialize()
	{
		initStartTime = System.currentTimeMillis();
		// isReady stays false from here until onInitComplete sets READY.
		setState(InitState.INITIALIZING);
		startCoreServices();
	}

	public boolean isReady()
	{
		return InitState.READY.equals(getState());
	}

	synchronized public void addListener(InitListener listener)
	{
		InitState state = getState();

		if (Logger.isEnabled(8))
		{
			Logger.log("current state:" + state.toString());
		}

		listeners.add(listener);

		// A listener added after start-up has finished gets onReady at once, because that
		// notification has already gone out; it also stays registered.
		if (state.equals(InitState.READY))
		{
			listener.onReady();
		}
	}

	synchronized public void removeListener(InitListener listener)
	{
		if (Logger.isEnabled(8))
		{
			Logger.trace();
		}
		listeners.remove(listener);
	}

	private void notifyReady()
	{
		if (Logger.isEnabled(8))
		{
			Logger.trace();
		}
		for (InitListener listener : listeners)
		{
			listener.onReady();
		}
	}

	private void notifyError(String where, ListenableManager.LoadError error)
	{
		if (Logger.isEnabled(8))
		{
			Logger.trace();
		}

		// The error goes to analytics before listeners hear of it, and the state is left alone, so
		// isReady stays false after a failure.
		logError(where, error);

		for (InitListener listener : listeners)
		{
			listener.onError();
		}
	}

	long stepStartTime;

	private void startCoreServices()
	{
		if (Logger.isEnabled(8))
		{
			Logger.log("Start initializing");
		}

		stepStartTime = System.currentTimeMillis();

		GoogleAnalyticsManager.getInstance().init(MainApplication.getAppContext(), RemoteConfig.getInstance().getAnalyticsTrackerId(), true);
		AppsFlyerManager.getInstance().init(MainApplication.getAppContext());
		// Preferences must be set up before the initCompleted read and checkVersionChange, because
		// both use Preferences.getInstance().
		Preferences.init(MainApplication.getAppContext());
		DatabaseManager.getInstance().init(MainApplication.getAppContext());
        ORMliteDatabaseManager.getInstance().init(MainApplication.getAppContext());
		FeedManager.getInstance().init();
		CuratedFeedManager.getInstance().fetch(MainApplication.getAppContext(), DateUtils.HOUR_IN_MILLIS);
		initCompleted = Preferences.getInstance().getBoolean(PREF_APPLICATION_INITIALIZING_COMPLETED, false);
		checkVersionChange();
		// Attaching the listener before calling fetch means a result reported during the fetch
		// call still reaches it.
		RemoteConfig.getInstance().addListener(analyticsListener);
		RemoteConfig.getInstance().fetch(MainApplication.getAppContext(), DateUtils.HOUR_IN_MILLIS);
	}

	final void initHoolappServices() {
		if (Logger.isEnabled(8))
		{
			Logger.log("Start initializing");
		}

		stepStartTime = System.currentTimeMillis();
		SoundManager.getInstance().init();
		MixpanelManager.getInstance().init();
		com.ironsource.hoolappapis.a.a.a().a(hoolappListener);
		com.ironsource.hoolappapis.a.a.a().a(MainApplication.getAppContext(), RemoteConfig.getInstance().getHoolappBaseUrlFormat(), RemoteConfig.getInstance().getLocale(), true, databaseTables, false);
	}

	final void initMessaging() {
		if (Logger.isEnabled(8))
		{
			Logger.log("Start initializing");
		}

		stepStartTime = System.currentTimeMillis();
		UserGamesManager.getInstance().addListener(notificationListener);
		UserGamesManager.getInstance().refresh();
		// Notifications are set up only when the flavour enables that feature.
		if(FlavourFeatures.isEnabled(FlavourFeatures.EFlavourFeature.NOTIFICATIONS)) {
			NotificationManager.getInstance().init(MainApplication.getAppContext());
		}
	}

	final void initFeedRefresh() {
		if (Logger.isEnabled(8))
		{
			Logger.log("Start initializing");
		}

		stepStartTime = System.currentTimeMillis();
		MonetizableAppsManager.getInstance().addListener(feedListener);
		MonetizableAppsManager.getInstance().fetchFeed(MainApplication.getAppContext(), DateUtils.HOUR_IN_MILLIS);
	}

	final void initFlavour() {
		Flavour.init(new FlavourCallback(this));
	}

	final void onInitComplete() {
		if (Logger.isEnabled(8))
		{
			Logger.trace();
		}

		logFirstLoadTime(initStartTime, "total time to first load");
		setState(InitState.READY);

		notifyReady();

		// The flag is saved only after every onReady has returned, so if a callback throws, the
		// flag stays unset and the next launch logs first-load timings again.
		Preferences.getInstance().putBoolean(PREF_APPLICATION_INITIALIZING_COMPLETED, true);
	}

	ListenableManager.Listener notificationListener = new NotificationListener(this);

	/**
	 * The parameter shadows the field, so callers can time from their own start. For example, a
	 * step begun at 1000 ms and logged at 3500 ms reports 2500 ms under timingVar.
	 */
	private void logFirstLoadTime(long initStartTime, String timingVar) {
		if(!initCompleted) {
			GoogleAnalyticsManager.getInstance().trackTiming("first load", System.currentTimeMillis() - initStartTime, timingVar);
		}
	}

	ListenableManager.Listener feedListener = new FeedListener(this);

	final void logError(String where, ListenableManager.LoadError error) {
		String errorDetails = null;
		if(error != null) {
			errorDetails = error.getMessage();
		}
		GoogleAnalyticsManager.getInstance().trackEvent("errors", where, errorDetails);
	}

	com.ironsource.hoolappapis.b.a.a hoolappListener = new HoolappListener(this);

	ListenableManager.Listener analyticsListener = new AnalyticsListener(this);

	public static void checkVersionChange()
	{
		// The default of -1 marks a device with no stored version, which is how a first run is
		// detected.
		float previousVersionNumber = Preferences.getInstance().getFloat("com.obvanex.gameo.PREF_PREVIOUS_VERSION_CODE", -1.0f);
		float currentVersionNumber = PackageUtils.getVersionCode(MainApplication.getAppContext());
		String previousVersionName = Preferences.getInstance().getString("com.obvanex.gameo.PREF_PREVIOUS_VERSION_NAME", "");
		String currentVersionName = PackageUtils.getVersionName(MainApplication.getAppContext());

		// Only a higher version code acts; an equal or lower one leaves everything, including the
		// stored values, unchanged.
		if(currentVersionNumber > previousVersionNumber)
		{
			boolean isFirstRun = previousVersionNumber == -1.0f;
			Flavour.onVersionChange(!isFirstRun, previousVersionNumber, currentVersionNumber);

			// MessageFormat prints the floats as locale numbers, so an upgrade from 41.0 to 42.0
			// reads "41 (old name) -> 42 (new name)".
			String versionChangeMessage = isFirstRun ? MessageFormat.format("none -> {0} ({1})", currentVersionNumber, currentVersionName) :
					MessageFormat.format("{0} ({1}) -> {2} ({3})", previousVersionNumber, previousVersionName, currentVersionNumber, currentVersionName);
			GoogleAnalyticsManager.getInstance().trackEvent("user", "version change", versionChangeMessage);

			// These values are written after the event, so the same upgrade is not reported again
			// on the next launch.
			Preferences.getInstance().putFloat("com.obvanex.gameo.PREF_PREVIOUS_VERSION_CODE", currentVersionNumber);
			Preferences.getInstance().putString("com.obvanex.gameo.PREF_PREVIOUS_VERSION_NAME", currentVersionName);
		}
	}
}
