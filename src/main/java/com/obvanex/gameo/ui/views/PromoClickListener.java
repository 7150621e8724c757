package com.obvanex.gameo.ui.views;

import android.view.View;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.utils.Navigator;

/**
 * A tap on the promo header opens the box app's store page.
 */
class PromoClickListener implements View.OnClickListener
{
	final AppBoxPromoHeader header;

	PromoClickListener(AppBoxPromoHeader header)
	{
		this.header = header;
	}

	@Override
	public void onClick(View view) {
		Navigator.openAppDetails(header.getContext(), "com.obvanex.gameo.gamebox");
		GoogleAnalyticsManager.getInstance().trackEvent("navigation", "app box promo pressed");
	}
}
