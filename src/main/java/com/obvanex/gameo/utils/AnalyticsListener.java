package com.obvanex.gameo.utils;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.base.ListenableManager;
import com.obvanex.gameo.remoteconfig.RemoteConfig;

/**
 * First step of the initializer: once the remote config is ready, hands its tracking id to Google
 * Analytics and starts the catalog services. It answers once per registration and then removes
 * itself, so later refreshes of the config do not run the step again; initialize() registers it
 * anew.
 */
class AnalyticsListener implements ListenableManager.Listener
{
	final ApplicationInitializer initializer;

	AnalyticsListener(ApplicationInitializer initializer)
	{
		this.initializer = initializer;
	}

	@Override
	public void onReady()
	{
		RemoteConfig.getInstance().removeListener(this);
		// The tracking id comes first, so that this step's timing is not sent without one.
		GoogleAnalyticsManager.getInstance().setTrackingId(RemoteConfig.getInstance().getAnalyticsTrackerId());
		ApplicationInitializer.logFirstLoadTime(initializer, initializer.stepStartTime, "remote config");
		initializer.initHoolappServices();
	}

	@Override
	public void onError(ListenableManager.LoadError error)
	{
		RemoteConfig.getInstance().removeListener(this);
		ApplicationInitializer.notifyError(initializer, "remote config", error);
	}
}
