/*
 * Fetches a list of user games from the dao for a status and distinct-packages flag on an
 * AsyncTask background thread, then passes that list to the callback in onPostExecute on the main
 * thread; both overrides only delegate to queryGames and onGamesQueried.
 */
package com.obvanex.gameo.database;

import android.os.AsyncTask;

import com.obvanex.gameo.events.Consumer;

import java.util.ArrayList;

class GameLoadTask extends AsyncTask<Void, Void, ArrayList<UserGame>> {

    final UserGameDao dao;
    final Integer status;
    final boolean distinctPackages;
    final Consumer callback;

    GameLoadTask(UserGameDao dao, Integer status, boolean distinctPackages, Consumer callback)
    {
        this.dao = dao;
        this.status = status;
        this.distinctPackages = distinctPackages;
        this.callback = callback;
    }

    @Override
    protected ArrayList<UserGame> doInBackground(Void... params) {
        return queryGames(params);
    }

    @Override
    protected void onPostExecute(ArrayList<UserGame> userGames) {
        onGamesQueried(userGames);
    }

    protected ArrayList<UserGame> queryGames(Void[] params)
    {
        // status and distinctPackages go to the dao unchanged.
        return dao.getByStatus(status, distinctPackages);
    }

    protected void onGamesQueried(ArrayList<UserGame> games)
    {
        // The callback is invoked without a null check, so it must be set.
        callback.accept(games);
    }

}
