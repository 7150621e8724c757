/*
 * Click handler for the launch button that keeps the installed app's package name. It starts the
 * slide-out, asks Navigator to open that package with the application context, and logs the press
 * to analytics.
 */
package com.obvanex.gameo.services;

import android.view.View;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.utils.Navigator;

class LaunchClickListener implements View.OnClickListener
{
    final AppInstalledFloatingWindowService service;
    final String packageName;

    LaunchClickListener(AppInstalledFloatingWindowService service, String packageName)
    {
        this.service = service;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v)
    {
        service.dismiss();
        Navigator.launchApp(MainApplication.getAppContext(), packageName);
        GoogleAnalyticsManager.getInstance().trackEvent("navigation", "app installed floating window", "launch button pressed");
    }
}
