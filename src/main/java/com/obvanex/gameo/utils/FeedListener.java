package com.obvanex.gameo.utils;

import com.obvanex.gameo.base.ListenableManager;
import com.obvanex.gameo.monetization.MonetizableAppsManager;

/**
 * Feed step: once the monetizable feed is ready, the initializer starts the flavour. (Every
 * activity resume refreshes the feed and reports ready again.)
 */
class FeedListener extends StepListener
{
	FeedListener(ApplicationInitializer initializer)
	{
		super(initializer, "monetizable feed");
	}

	@Override
	ListenableManager manager()
	{
		return MonetizableAppsManager.getInstance();
	}

	@Override
	void next()
	{
		// initFlavour does not restart the step clock, so the flavour step is timed from here.
		initializer.stepStartTime = System.currentTimeMillis();
		initializer.initFlavour();
	}
}
