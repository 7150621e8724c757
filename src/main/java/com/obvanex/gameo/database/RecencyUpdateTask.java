/*
 * Runs the writes on an AsyncTask background thread, one userGames update per non-empty package
 * name, then passes a fresh empty list to the callback on the main thread.
 */
package com.obvanex.gameo.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.obvanex.gameo.utils.Logger;

import java.util.ArrayList;

// update the run recency of the given packages in one background task,
// given the ordered list of recent packages
class RecencyUpdateTask extends AsyncTask<Void, Void, ArrayList<Void>> {

    final UserGameDao dao;
    final ArrayList packageNames;
    final BaseDao.ListCallback callback;

    RecencyUpdateTask(UserGameDao dao, ArrayList packageNames, BaseDao.ListCallback callback)
    {
        this.dao = dao;
        this.packageNames = packageNames;
        this.callback = callback;
    }

    @Override
    protected ArrayList<Void> doInBackground(Void... params) {
        return updateRecency(params);
    }

    @Override
    protected void onPostExecute(ArrayList<Void> unused) {
        onRecencyUpdated(unused);
    }

    protected ArrayList<Void> updateRecency(Void[] params)
    {
        // One timestamp serves the whole pass, so values fall by one per position: with now at
        // 5000, positions 0, 1 and 2 get 5000, 4999 and 4998.
        long now = System.currentTimeMillis();

        for (int x = 0 ; x < packageNames.size() ; x++)
        {
            // Every element must be a String or null, or this cast throws.
            String packageName = (String) packageNames.get(x);

            // Skipped names still use up their index, so later packages keep their offset.
            if (!TextUtils.isEmpty(packageName))
            {
                // since the most recently opened game is first (x=0)
                // assign it the latest run recency value
                long runRecency = now - x;

                String[] args = { packageName };

                ContentValues values = new ContentValues();
                values.put("runRecency", runRecency);

                SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();

                // Every row with that package gets the value; if a package occurs twice, the later
                // position writes last and leaves the lower value.
                int affected = db.update("userGames",
                        values,
                        "package=?",
                        args);

                if (Logger.isEnabled(1) && affected > 0)
                {
                    Logger.log("updated recency for " + packageName + " to " + runRecency);
                }
            }
        }

        return new ArrayList<Void>();
    }

    protected void onRecencyUpdated(ArrayList<Void> unused)
    {
        callback.onResult(unused);
    }

}
