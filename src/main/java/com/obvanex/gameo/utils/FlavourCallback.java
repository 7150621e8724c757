package com.obvanex.gameo.utils;

import com.obvanex.gameo.events.Consumer;

/**
 * Last step: once the flavour is ready, the initialization completes. initFlavour makes a new one
 * for each initialize(), and each completes it at most once.
 */
class FlavourCallback implements Consumer<Void>
{
	final ApplicationInitializer initializer;
	private boolean done;

	FlavourCallback(ApplicationInitializer initializer)
	{
		this.initializer = initializer;
	}

	@Override
	public void accept(Void unused)
	{
		if (done)
		{
			return;
		}
		done = true;
		ApplicationInitializer.logFirstLoadTime(initializer, initializer.stepStartTime, "flavour");
		initializer.onInitComplete();
	}
}
