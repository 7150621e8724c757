/*
 * Completion callback for UserGamesManager that stops the UpdateUserGamesService that created it.
 */
package com.obvanex.gameo.services;

import com.obvanex.gameo.database.UserGamesManager;

class UserGamesUpdateCallback implements UserGamesManager.DoneCallback
{
    final UpdateUserGamesService service;

    UserGamesUpdateCallback(UpdateUserGamesService service)
    {
        this.service = service;
    }

    @Override
    public void onDone()
    {
        service.stopSelf();
    }
}
