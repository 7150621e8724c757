/*
 * Turns system package-added and package-removed broadcasts into start requests for
 * UpdateUserGamesService, passing along the package name taken from the intent's data URI. While
 * the app initializer is not ready, nothing is forwarded and an analytics error event is logged
 * instead.
 */
package com.obvanex.gameo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.services.UpdateUserGamesService;
import com.obvanex.gameo.utils.ApplicationInitializer;

public class PackageAddedOrRemovedReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (!ApplicationInitializer.INSTANCE.isReady())
        {
            GoogleAnalyticsManager.getInstance().trackEvent("errors", "app not init", "PackageAddedOrRemovedReceiver | onReceive()");
        }
        else
        {
            String action = intent.getAction();

            Uri packageUri = intent.getData();
            // The scheme-specific part of a "package:" URI is the bare package name, and a missing
            // URI leaves it null, which UpdateUserGamesService skips.
            String packageName = packageUri != null ? packageUri.getSchemeSpecificPart() : null;

            // Stays null for any action other than added or removed, so those broadcasts start
            // nothing.
            String outAction = null;
            if (action.equals(Intent.ACTION_PACKAGE_ADDED))
            {
                outAction = UpdateUserGamesService.ACTION_PACKAGE_ADDED;
            }
            else if (action.equals(Intent.ACTION_PACKAGE_REMOVED))
            {
                outAction = UpdateUserGamesService.ACTION_PACKAGE_REMOVED;
            }

            // Added or removed broadcasts flagged with EXTRA_REPLACING are one half of an upgrade
            // and start no service, while unflagged ones hand the package to
            // UpdateUserGamesService.
            if (outAction != null)
            {
                // REPLACED_PACKAGE intent means ugrading already existing package
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED) || !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
                {
                    Intent serviceIntent = new Intent(context, UpdateUserGamesService.class);
                    serviceIntent.setAction(outAction);
                    serviceIntent.putExtra(UpdateUserGamesService.EXTRA_PACKAGE, packageName);
                    context.startService(serviceIntent);
                }
            }
        }
    }
}
