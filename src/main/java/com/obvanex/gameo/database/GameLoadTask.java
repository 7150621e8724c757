package com.obvanex.gameo.database;

import android.os.AsyncTask;

import com.obvanex.gameo.events.Consumer;

import java.util.ArrayList;

/**
 * Loads games through dao.getByStatus off the main thread and passes them to the callback on the
 * main thread.
 */
class GameLoadTask extends AsyncTask<Void, Void, ArrayList<UserGame>> {

    final UserGameDao dao;
    final Integer limit;
    final boolean includeHidden;
    final Consumer callback;

    GameLoadTask(UserGameDao dao, Integer limit, boolean includeHidden, Consumer callback)
    {
        this.dao = dao;
        this.limit = limit;
        this.includeHidden = includeHidden;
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
        // limit and includeHidden go to the dao unchanged.
        ArrayList<UserGame> games = dao.getByStatus(limit, includeHidden);
        return games;
    }

    /**
     * callback must be set; it is called without a check.
     */
    protected void onGamesQueried(ArrayList<UserGame> games)
    {
        callback.accept(games);
    }

}
