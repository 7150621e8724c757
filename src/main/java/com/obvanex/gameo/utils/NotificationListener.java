package com.obvanex.gameo.utils;

import com.obvanex.gameo.base.ListenableManager;
import com.obvanex.gameo.database.UserGamesManager;

/**
 * Messaging step: once the user's games are ready, the initializer starts the feed refresh.
 */
class NotificationListener extends StepListener
{
	NotificationListener(ApplicationInitializer initializer)
	{
		super(initializer, "user games");
	}

	@Override
	ListenableManager manager()
	{
		return UserGamesManager.getInstance();
	}

	@Override
	void next()
	{
		initializer.initFeedRefresh();
	}
}
