package com.obvanex.gameo.database;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Runs UserGameDao.saveAll on a background thread, then calls back on the main thread with null
 * because a save has no query results. The callback runs even when the list was null or empty.
 */
class SaveGamesTask extends AsyncTask<Void, Object, Void> {
    final UserGameDao dao;
    final ArrayList<UserGame> games;
    final BaseDao.ListCallback<Void> callback;

    SaveGamesTask(UserGameDao dao, ArrayList<UserGame> games, BaseDao.ListCallback<Void> callback) {
        this.dao = dao;
        this.games = games;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        dao.saveAll(games);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        callback.onResult(null);
    }
}
