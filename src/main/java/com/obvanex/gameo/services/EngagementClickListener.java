/*
 * Click handler for the engagement button: it calls dismiss first, so the slide-out is already
 * running, then triggers the flavour's engagement action and logs the press.
 */
package com.obvanex.gameo.services;

import android.view.View;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.flavour.Flavour;

class EngagementClickListener implements View.OnClickListener
{
    final AppInstalledFloatingWindowService service;

    EngagementClickListener(AppInstalledFloatingWindowService service)
    {
        this.service = service;
    }

    @Override
    public void onClick(View v)
    {
        service.dismiss();

        Flavour.performEngagement();

        GoogleAnalyticsManager.getInstance().trackEvent("navigation", "app installed floating window", "engagement button pressed");
    }
}
