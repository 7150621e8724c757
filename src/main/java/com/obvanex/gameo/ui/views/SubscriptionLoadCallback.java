/*
 * Stores the subscription record loaded from the database on the button. It marks the button
 * subscribed only when a record came back, passing false where the click listener passes true.
 */
package com.obvanex.gameo.ui.views;

import com.obvanex.gameo.feed.manager.db.DbCallbacks;
import com.obvanex.gameo.feed.model.SubscriptionDBItem;

class SubscriptionLoadCallback implements DbCallbacks.DataLoadCallback<SubscriptionDBItem>
{
	final SubscribeButton button;

	SubscriptionLoadCallback(SubscribeButton button)
	{
		this.button = button;
	}

	@Override
	public void onResult(SubscriptionDBItem result) {
		button.subscription = result;
		boolean isSubscribed = button.subscription != null;
		SubscribeButton.setSubscribedState(button, isSubscribed, false);
	}
}
