/*
 * Click handler for the close icon, which starts the slide-out through dismiss and records a
 * dismiss-button analytics event.
 */
package com.obvanex.gameo.services;

import android.view.View;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;

class DismissClickListener implements View.OnClickListener
{
    final AppInstalledFloatingWindowService service;

    DismissClickListener(AppInstalledFloatingWindowService service)
    {
        this.service = service;
    }

    @Override
    public void onClick(View v)
    {
        service.dismiss();
        GoogleAnalyticsManager.getInstance().trackEvent("navigation", "app installed floating window", "dismiss button pressed");
    }
}
