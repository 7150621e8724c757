/*
 * Each row is read, updated and added inside one cursor loop on the background thread, with the
 * dao doing the conversion and the writes; onPostExecute delivers the finished list on the main
 * thread.
 */
package com.obvanex.gameo.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Loads every userGames row for one package off the main thread, stamps each row with status,
 * writes it back, and hands the list to the callback.
 */
class GameQueryTask extends AsyncTask<Void, Void, ArrayList<UserGame>> {

    final String packageName;
    final UserGameDao dao;
    final int status;
    final BaseDao.ListCallback callback;

    GameQueryTask(UserGameDao dao, String packageName, int status, BaseDao.ListCallback callback)
    {
        this.dao = dao;
        this.packageName = packageName;
        this.status = status;
        this.callback = callback;
    }

    @Override
    protected ArrayList<UserGame> doInBackground(Void... params) {
        return loadGames(params);
    }

    @Override
    protected void onPostExecute(ArrayList<UserGame> userGames) {
        onGamesLoaded(userGames);
    }

    protected ArrayList<UserGame> loadGames(Void[] params)
    {
        ArrayList<UserGame> games = new ArrayList<>();

        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();

        String[] args = { packageName };

        // The package is bound as a selection argument, and null columns returns every column for
        // fromCursor to read.
        Cursor c = db.query("userGames",
                null,
                "package=?",
                args,
                null,
                null,
                null);

        // A null cursor gives an empty list, and the callback still runs with it.
        if (c != null) {
            while(c.moveToNext())
            {
                UserGame game = dao.fromCursor(c);
                // The status is set before update, so the stored row and the returned object
                // agree.
                game.setStatus(status);
                dao.update(game);
                games.add(game);
            }
            c.close();
        }

        return games;
    }

    protected void onGamesLoaded(ArrayList<UserGame> games)
    {
        // With no callback the rows are still rewritten; only the list is dropped.
        if (callback != null)
        {
            callback.onResult(games);
        }
    }

}
