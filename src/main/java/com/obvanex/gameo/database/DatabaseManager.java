/*
 * Owns the app's single writable SQLite database. init stores the context and asks the base
 * manager to prepare. prepareManager opens a helper for "gameo.db" at schema version 2 and keeps
 * its writable handle, which DAOs in this package read through getDatabase. The helper creates the
 * user games table and its indexes on first creation and hands upgrades to UserGameDao.
 */
package com.obvanex.gameo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvanex.gameo.base.BaseManager;
import com.obvanex.gameo.utils.Logger;

public class DatabaseManager extends BaseManager {

    private SQLiteDatabase database;
    private DatabaseHelper helper;
    private Context context;

    private DatabaseManager() {
    }

    public static synchronized DatabaseManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns null until openDatabase has run.
     */
    SQLiteDatabase getDatabase() {
        return database;
    }

    @Override
    protected void prepareManager() {
        openDatabase();
    }

    @Override
    protected int getLogFlag() {
        return 4;
    }

    public void init(Context context) {
        this.context = context;
        prepareManagerIfPossible();
    }

    public void closeHelper() {
        if (Logger.isEnabled(4)) {
            Logger.logCaller();
        }

        helper.close();
        helper = null;
    }

    private void openDatabase() {
        if (Logger.isEnabled(4)) {
            Logger.logCaller();
        }

        // Closing any earlier helper first means a reopen does not leave two helpers open on the
        // same file.
        if (helper != null) {
            closeHelper();
        }

        helper = new DatabaseHelper(context, "gameo.db");
        database = helper.getWritableDatabase();

        if (Logger.isEnabled(4)) {
            Logger.log("got writable database. db name:" + "gameo.db");
        }
    }

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static DatabaseManager instance = new DatabaseManager();
    }

    private class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context, String name) {
            // Version 2 makes SQLite call onUpgrade for databases created at version 1.
            super(context, name, null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            if (Logger.isEnabled(4)) {
                Logger.logCaller();
            }

            UserGameDao.createTable(db);
            UserGameDao.createIndexes(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (Logger.isEnabled(4)) {
                Logger.log("oldVersion:" + oldVersion + " , newVersion:" + newVersion);
            }

            UserGameDao.upgradeTable(db, oldVersion);
        }
    }
}
