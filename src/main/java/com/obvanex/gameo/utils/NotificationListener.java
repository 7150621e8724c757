package com.obvanex.gameo.utils;

import com.obvanex.gameo.base.ListenableManager;
import com.obvanex.gameo.database.UserGamesManager;

/**
 * Messaging step: once the user's games are ready, the initializer starts the feed refresh. It
 * answers once per registration and then removes itself, as later change notifications must not
 * run the step again.
 */
class NotificationListener implements ListenableManager.Listener
{
	final ApplicationInitializer initializer;

	NotificationListener(ApplicationInitializer initializer)
	{
		this.initializer = initializer;
	}

	@Override
	public void onReady()
	{
		UserGamesManager.getInstance().removeListener(this);
		ApplicationInitializer.logFirstLoadTime(initializer, initializer.stepStartTime, "user games");
		initializer.initFeedRefresh();
	}

	@Override
	public void onError(ListenableManager.LoadError error)
	{
		UserGamesManager.getInstance().removeListener(this);
		ApplicationInitializer.notifyError(initializer, "user games", error);
	}
}
