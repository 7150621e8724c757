/*
 * Saves the Play Store install-referrer string to the app's preferences when the INSTALL_REFERRER
 * broadcast arrives. If the app initializer is not ready, the broadcast is dropped and an "app not
 * init" error event goes to analytics instead, so nothing is saved from that delivery.
 */
package com.obvanex.gameo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.utils.ApplicationInitializer;
import com.obvanex.gameo.utils.Preferences;

public class InstallReferealReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent != null)
        {
            if (!ApplicationInitializer.INSTANCE.isReady())
            {
                GoogleAnalyticsManager.getInstance().trackEvent("errors", "app not init", "InstallReferealReceiver | onReceive()");
            }
            else
            {
                String action = intent.getAction();
                // Any other action, or a broadcast with no extras, is ignored.
                if (action != null && TextUtils.equals(action, "com.android.vending.INSTALL_REFERRER") && intent.getExtras() != null)
                {
                    String referrer = intent.getExtras().getString("referrer");

                    // A missing or empty referrer leaves any value already stored under this key
                    // in place.
                    if (!TextUtils.isEmpty(referrer))
                    {
                        Preferences.getInstance().putString("com.obvanex.gameo.receivers.REFEREAL_LINK", referrer);
                    }
                }
            }
        }
    }
}
