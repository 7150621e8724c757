/*
 * Runs when the slide-out animation finishes: it hides the window, removes it from the window
 * manager and stops the service.
 */
package com.obvanex.gameo.services;

import android.view.View;

import com.obvanex.gameo.utils.AnimatorListenerUtils;

class SlideOutAnimatorListener extends AnimatorListenerUtils.AnimatorEndListener
{
    final AppInstalledFloatingWindowService service;

    SlideOutAnimatorListener(AppInstalledFloatingWindowService service)
    {
        this.service = service;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation)
    {
        if (service.floatingView != null)
        {
            service.floatingView.setVisibility(View.INVISIBLE);
            service.windowManager.removeView(service.floatingView);
            // Clearing the field makes later dismiss calls do nothing and leaves
            // removeFloatingWindow with no view to remove.
            service.floatingView = null;
            service.stopSelf();
        }

        service.stopSelf();
    }
}
