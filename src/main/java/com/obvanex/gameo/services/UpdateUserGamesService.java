/*
 * Background service that updates the user's stored games for one package. ACTION_PACKAGE_ADDED
 * has UserGamesManager process the package, and ACTION_PACKAGE_REMOVED has it load the games for
 * that package. Both pass a UserGamesUpdateCallback, which stops the service when the manager
 * reports it is done.
 */
package com.obvanex.gameo.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.obvanex.gameo.database.UserGamesManager;

public class UpdateUserGamesService extends Service
{
    public static final String EXTRA_PACKAGE = "extraPackage";
    public static final String ACTION_PACKAGE_ADDED = "com.obvanex.gameo.ACTION_PACKAGE_ADDED";
    public static final String ACTION_PACKAGE_REMOVED = "com.obvanex.gameo.ACTION_PACKAGE_REMOVED";

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null)
        {
            String action = intent.getAction();
            String packageName = intent.getStringExtra(EXTRA_PACKAGE);
            // A null intent, an empty action or an empty package name means the manager is not
            // called at all.
            if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(packageName))
            {
                UserGamesManager.DoneCallback doneCallback = new UserGamesUpdateCallback(this);

                if (action.equals(ACTION_PACKAGE_ADDED))
                {
                    UserGamesManager.getInstance().processPackage(packageName, doneCallback);
                }
                else if (action.equals(ACTION_PACKAGE_REMOVED))
                {
                    UserGamesManager.getInstance().loadGamesForPackage(packageName, doneCallback);
                }
            }
        }
        return START_NOT_STICKY;
    }
}
