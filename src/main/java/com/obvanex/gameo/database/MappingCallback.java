/*
 * Receives the first-run GameListLoader result: an error puts the manager back to NOT_INIT, while
 * success starts an async save of the games and reconciles the pending list against all attempted
 * packages and the failures.
 */
package com.obvanex.gameo.database;

import java.util.ArrayList;
import java.util.List;

class MappingCallback implements GameListLoader.GameLoadCallback {
    final UserGamesManager manager;
    final String[] packageNames;

    MappingCallback(UserGamesManager manager, String[] packageNames)
    {
        this.manager = manager;
        this.packageNames = packageNames;
    }

    @Override
    public void onError() {
        manager.markNotInit();
    }

    @Override
    public void onLoaded(ArrayList<UserGame> games, List<String> failedPackages) {
        manager.persistGames(games);
        manager.updatePendingList(packageNames, failedPackages);
    }
}
