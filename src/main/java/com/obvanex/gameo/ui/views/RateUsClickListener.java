package com.obvanex.gameo.ui.views;

import android.content.Context;
import android.view.View;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.utils.Navigator;

/**
 * A tap on "rate us" opens this app's rate page and tracks it. The time is kept, so that when the
 * view shows again it reports how long the rate page was shown.
 */
class RateUsClickListener implements View.OnClickListener
{
	final GameBoxBackgroundView view;

	RateUsClickListener(GameBoxBackgroundView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(View button) {
		Context context = view.getContext();

		view.lastShownTime = System.currentTimeMillis();
		Navigator.openRatePage(context, context.getPackageName());
		GoogleAnalyticsManager.getInstance().trackEvent("navigation", "rate us pressed", "button");
	}
}
