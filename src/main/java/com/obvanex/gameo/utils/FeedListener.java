package com.obvanex.gameo.utils;

import com.obvanex.gameo.base.ListenableManager;
import com.obvanex.gameo.monetization.MonetizableAppsManager;

/**
 * Feed step: once the monetizable feed is ready, the initializer starts the flavour. It answers
 * once per registration and then removes itself, since every activity resume refreshes the feed
 * and reports ready again.
 */
class FeedListener implements ListenableManager.Listener
{
	final ApplicationInitializer initializer;

	FeedListener(ApplicationInitializer initializer)
	{
		this.initializer = initializer;
	}

	@Override
	public void onReady()
	{
		MonetizableAppsManager.getInstance().removeListener(this);
		ApplicationInitializer.logFirstLoadTime(initializer, initializer.stepStartTime, "monetizable feed");
		// initFlavour does not restart the step clock, so the flavour step is timed from here.
		initializer.stepStartTime = System.currentTimeMillis();
		initializer.initFlavour();
	}

	@Override
	public void onError(ListenableManager.LoadError error)
	{
		MonetizableAppsManager.getInstance().removeListener(this);
		ApplicationInitializer.notifyError(initializer, "monetizable feed", error);
	}
}
