package com.obvanex.gameo.utils;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.base.ListenableManager;
import com.obvanex.gameo.remoteconfig.RemoteConfig;

/**
 * First step of the initializer: once the remote config is ready, hands its tracking id to Google
 * Analytics and starts the catalog services.
 */
class AnalyticsListener extends StepListener
{
	AnalyticsListener(ApplicationInitializer initializer)
	{
		super(initializer, "remote config");
	}

	@Override
	ListenableManager manager()
	{
		return RemoteConfig.getInstance();
	}

	@Override
	public void onReady()
	{
		// The tracking id comes first, so that this step's timing is not sent without one.
		GoogleAnalyticsManager.getInstance().setTrackingId(RemoteConfig.getInstance().getAnalyticsTrackerId());
		super.onReady();
	}

	@Override
	void next()
	{
		initializer.initHoolappServices();
	}
}
