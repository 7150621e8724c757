/*
 * Refreshes the button when a broadcast reports a subscription change for the same feed provider
 * type and subtype. Broadcasts for other feeds, or with no type, are ignored, and so is any
 * broadcast while the button is not subscribed.
 */
package com.obvanex.gameo.ui.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvanex.gameo.feed.EFeedProviderType;

class SubscribeChangeReceiver extends BroadcastReceiver
{
	final SubscribeButton button;

	SubscribeChangeReceiver(SubscribeButton button)
	{
		this.button = button;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(!button.isSubscribed())
			return;

		EFeedProviderType type = (EFeedProviderType) intent.getSerializableExtra("com.obvanex.gameo.EXTRA_SUBSCRIPTION_CHANGED_FEED_PROVIDER_TYPE");
		String subType = intent.getStringExtra("com.obvanex.gameo.EXTRA_SUBSCRIPTION_CHANGED_FEED_PROVIDER_SUB_TYPE");

		if(type == null)
			return;

		boolean isTypeMatching = type.getValue() == button.feedProviderType.getValue();
		// Subtypes match when both are null or both are equal strings; a null on only one side
		// counts as a mismatch.
		boolean isSubTypeMatching = (subType == null && button.feedProviderSubType == null) ||
				(subType != null && button.feedProviderSubType != null && subType.equals(button.feedProviderSubType));

		if(isTypeMatching && isSubTypeMatching)
			button.refresh();
	}
}
