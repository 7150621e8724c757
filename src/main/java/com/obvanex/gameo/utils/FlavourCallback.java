package com.obvanex.gameo.utils;

import com.obvanex.gameo.events.Consumer;

/**
 * Last step: once the flavour is ready, the initialization completes. initFlavour makes a new one
 * for each initialize().
 */
class FlavourCallback implements Consumer<Void>
{
	final ApplicationInitializer initializer;

	FlavourCallback(ApplicationInitializer initializer)
	{
		this.initializer = initializer;
	}

	@Override
	public void accept(Void unused)
	{
		ApplicationInitializer.logFirstLoadTime(initializer, initializer.stepStartTime, "flavour");
		initializer.onInitComplete();
	}
}
