/*
 * Bridges the client's reply back to GameListLoader. On success it converts the app list with
 * toUserGames and passes the b() list as the error ids; on failure it calls onError. Both go to
 * the callback stored by load.
 */
package com.obvanex.gameo.database;

import java.util.ArrayList;

class HoolappLoadCallback implements com.ironsource.hoolappapis.b.a.c<com.ironsource.hoolappapis.c.a> {
    final GameListLoader loader;

    HoolappLoadCallback(GameListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void a(com.ironsource.hoolappapis.c.a data) {
        ArrayList<UserGame> games = loader.toUserGames(data.a());
        loader.callback.onLoaded(games, data.b());
    }

    @Override
    public void a() {
        loader.callback.onError();
    }
}
