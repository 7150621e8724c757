package com.obvanex.gameo.database;

import com.obvanex.gameo.events.Consumer;
import com.obvanex.gameo.utils.Logger;

// a callback to execute after an install change has been reported.
// notifies all of the listeners that the list has changed
class ListenerNotifyCallback implements Consumer<Void>
{
    final UserGamesManager manager;
    final UserGamesManager.DoneCallback callback;

    ListenerNotifyCallback(UserGamesManager manager, UserGamesManager.DoneCallback caller)
    {
        this.manager = manager;
        this.callback = caller;
    }

    @Override
    public void accept(Void unused) {

        Logger.trace(1);

        // first, notify the listeners of this change
        manager.notifyListeners();

        // after the listeners, call the done callback if there is one
        manager.notifyCallback(callback);
    }

}
