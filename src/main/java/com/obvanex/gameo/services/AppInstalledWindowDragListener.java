/*
 * Layout callback that slides the floating window into view and caps its width, but only for the
 * service's current window view.
 */
package com.obvanex.gameo.services;

import android.view.View;

import com.obvanex.gameo.events.LayoutHelper;

class AppInstalledWindowDragListener implements LayoutHelper.LayoutCallback
{
    final AppInstalledFloatingWindowService service;

    AppInstalledWindowDragListener(AppInstalledFloatingWindowService service)
    {
        this.service = service;
    }

    @Override
    public void onLayout(View view)
    {
        if (service.floatingView == view)
        {
            service.slideIn();
            service.limitWidth();
        }
    }
}
