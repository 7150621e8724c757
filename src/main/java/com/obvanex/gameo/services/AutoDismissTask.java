/*
 * Timer task posted ten seconds after the window appears: it starts the slide-out through dismiss
 * and logs an auto-dismiss event.
 */
package com.obvanex.gameo.services;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;

class AutoDismissTask implements Runnable
{
    final AppInstalledFloatingWindowService service;

    AutoDismissTask(AppInstalledFloatingWindowService service)
    {
        this.service = service;
    }

    @Override
    public void run()
    {
        service.dismiss();
        GoogleAnalyticsManager.getInstance().trackEvent("navigation", "app installed floating window", "auto dismiss");
    }
}
