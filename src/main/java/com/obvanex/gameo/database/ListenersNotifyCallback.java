package com.obvanex.gameo.database;

import java.util.ArrayList;

// a callback to execute after we process recent games.
// notifies all of the listeners that the list has changed
class ListenersNotifyCallback implements BaseDao.ListCallback<Void> {
    final UserGamesManager manager;

    ListenersNotifyCallback(UserGamesManager manager)
    {
        this.manager = manager;
    }

    /**
     * The result is ignored; completion alone triggers the notify.
     */
    @Override
    public void onResult(ArrayList<Void> unused) {
        manager.notifyListeners();
    }

}
