/*
 * Counts the rows the dao's cursor returns for a status and distinct-packages flag on an AsyncTask
 * background thread, then hands the number to the callback in onPostExecute on the main thread;
 * both overrides only delegate to countGames and onCountLoaded.
 */
package com.obvanex.gameo.database;

import android.database.Cursor;
import android.os.AsyncTask;

import com.obvanex.gameo.events.Consumer;

class GameCountTask extends AsyncTask<Void, Void, Integer> {

    final UserGameDao dao;
    final Integer status;
    final boolean distinctPackages;
    final Consumer callback;

    GameCountTask(UserGameDao dao, Integer status, boolean distinctPackages, Consumer callback)
    {
        this.dao = dao;
        this.status = status;
        this.distinctPackages = distinctPackages;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return countGames(params);
    }

    @Override
    protected void onPostExecute(Integer count) {
        onCountLoaded(count);
    }

    protected Integer countGames(Void[] params)
    {
        Cursor cursor = dao.queryCursor(status, distinctPackages);
        // A null cursor counts as 0; a real cursor is closed once it has been counted.
        Integer result = cursor == null ? 0 : cursor.getCount();
        if (cursor != null)
        {
            cursor.close();
        }
        return result;
    }

    protected void onCountLoaded(Integer count)
    {
        callback.accept(count);
    }

}
