/*
 * Receives loader results for packages being processed: an error only runs the done callback,
 * while success saves the games asynchronously and leaves the pending-list update and install
 * report to ProcessedCallback, which reads this object's manager, packageNames and callback.
 */
package com.obvanex.gameo.database;

import com.obvanex.gameo.utils.Logger;

import java.util.ArrayList;
import java.util.List;

class ProcessingCallback implements GameListLoader.GameLoadCallback {
    final UserGamesManager manager;
    final UserGamesManager.DoneCallback callback;
    final String[] packageNames;

    ProcessingCallback(UserGamesManager manager, UserGamesManager.DoneCallback callback, String[] packageNames)
    {
        this.manager = manager;
        this.callback = callback;
        this.packageNames = packageNames;
    }

    @Override
    public void onError() {
        Logger.trace(1);
        manager.notifyCallback(callback);
    }

    @Override
    public void onLoaded(ArrayList<UserGame> games, List<String> failedPackages) {
        Logger.trace(1);
        manager.dao.saveAllAsync(games, new ProcessedCallback(this, failedPackages, games));
    }
}
