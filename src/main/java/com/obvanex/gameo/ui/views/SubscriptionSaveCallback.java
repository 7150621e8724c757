package com.obvanex.gameo.ui.views;

import com.obvanex.gameo.feed.manager.db.DbCallbacks;

/**
 * Answer of the feed database to a tap's save or delete: once stored, every button of the feed
 * hears the change broadcast and reloads the stored state.
 */
class SubscriptionSaveCallback<T> implements DbCallbacks.DataLoadCallback<T>
{
	final SubscribeButton button;

	SubscriptionSaveCallback(SubscribeButton button)
	{
		this.button = button;
	}

	@Override
	public void onResult(T result) {
		button.sendChangeBroadcast();
	}
}
