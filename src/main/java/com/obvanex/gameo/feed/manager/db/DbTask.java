package com.obvanex.gameo.feed.manager.db;

import android.os.AsyncTask;

import com.obvanex.gameo.utils.Logger;

import java.sql.SQLException;

/**
 * Runs one piece of database work off the main thread and answers its callback on the main
 * thread. A failed query is logged and answers null.
 */
abstract class DbTask<T> extends AsyncTask<Void, Void, T> {
    final DbCallbacks.DataLoadCallback<T> callback;

    DbTask(DbCallbacks.DataLoadCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    protected T doInBackground(Void... params) {
        try {
            return run();
        } catch (SQLException e) {
            Logger.log("feed database error: " + e, 4);
            return null;
        }
    }

    protected abstract T run() throws SQLException;

    @Override
    protected void onPostExecute(T result) {
        // The callback is optional: without one the work is still done.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
