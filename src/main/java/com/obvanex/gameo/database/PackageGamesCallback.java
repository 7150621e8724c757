package com.obvanex.gameo.database;

import java.util.ArrayList;

// called with the games loaded for a single package
class PackageGamesCallback implements BaseDao.ListCallback<UserGame>
{
    final UserGamesManager manager;
    final String packageName;
    final UserGamesManager.DoneCallback callback;

    PackageGamesCallback(UserGamesManager manager, String packageName, UserGamesManager.DoneCallback callback)
    {
        this.manager = manager;
        this.packageName = packageName;
        this.callback = callback;
    }

    @Override
    public void onResult(ArrayList<UserGame> games) {

        // the package is no longer pending processing
        manager.removePendingPackage(packageName);

        // report the loaded games, not as a package install
        manager.notifyInstallChange(callback, games, false);

    }


}
