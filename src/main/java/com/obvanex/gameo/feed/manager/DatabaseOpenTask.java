/*
 * Opens the feed database on a background thread, because opening blocks and creates the tables on
 * the first run.
 */
package com.obvanex.gameo.feed.manager;

import android.os.AsyncTask;

import com.obvanex.gameo.feed.database.ORMliteDatabaseManager;
import com.obvanex.gameo.utils.Logger;

class DatabaseOpenTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        ORMliteDatabaseManager.getInstance().open();
        if (Logger.isEnabled(4)) {
            Logger.log("feed database open");
        }
        return null;
    }
}
