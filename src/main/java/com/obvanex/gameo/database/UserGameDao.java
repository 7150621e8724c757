/*
 * Stores UserGame rows in the userGames table, keyed by package plus categoryId, using the handle
 * DatabaseManager opens. Write paths come in async forms that hand a task to AppUtils.executeTask
 * and sync forms that run on the calling thread; saveAll wraps its saves in one transaction. Reads
 * filter by status, or by a time column with a lower bound, and map each row with fromCursor.
 * DatabaseManager's helper calls createTable, createIndexes and upgradeTable.
 */
package com.obvanex.gameo.database;

import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.events.Consumer;
import com.obvanex.gameo.utils.AppUtils;
import com.obvanex.gameo.utils.Logger;

import java.util.ArrayList;

public class UserGameDao extends BaseDao<UserGame> {

    UserGameDao() {
    }

    /**
     * package and categoryId together form the primary key, so one package can have several rows,
     * one per category.
     */
    static void createTable(SQLiteDatabase db) {
        String createUserGames = "CREATE TABLE userGames(" +
                "package TEXT," +
                "categoryId INTEGER," +
                "name TEXT," +
                "developerName TEXT," +
                "status INTEGER," +
                "installationTime INTEGER," +
                "runRecency INTEGER," +
                "PRIMARY KEY (package , categoryId))";
        db.execSQL(createUserGames);
    }

    static void createIndexes(SQLiteDatabase db) {
        // The first call runs "CREATE INDEX IF NOT EXISTS appPackage ON userGames (package);", so
        // running it again on an existing database does nothing.
        db.execSQL(createIndexSql("userGames", "package", "appPackage"));
        db.execSQL(createIndexSql("userGames", "categoryId", "appCategory"));
        db.execSQL(createIndexSql("userGames", "name", "appName"));
    }

    static void upgradeTable(SQLiteDatabase db, int oldVersion) {
        // Only an old version of 1 changes anything, because tables built by createTable already
        // have runRecency. Existing rows get -1, the same unset value create uses.
        switch (oldVersion) {
            case 1: // recency column didn't exist in database version 1
                db.execSQL("ALTER TABLE userGames ADD COLUMN runRecency INTEGER DEFAULT -1");
                break;
        }
    }

    /**
     * Saves all games given as input asynchronously. A game is stored per {@code package} and
     * {@code category}: existing records are updated, the others are inserted.
     */
    public void saveAllAsync(ArrayList<UserGame> games, ListCallback<Void> callback) {
        AppUtils.executeTask(new SaveGamesTask(this, games, callback));
    }

    public void saveAll(ArrayList<UserGame> games) {
        // Null or empty input returns before the database is touched.
        if (games == null || games.size() == 0) {
            return;
        }

        SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
        try {
            // One transaction covers the whole list. If any save throws, setTransactionSuccessful
            // is skipped and endTransaction rolls back every row written so far.
            database.beginTransaction();
            for (UserGame game : games) {
                // BaseDao.save first updates by package and categoryId and inserts only when no
                // row changed.
                save(game);
            }
            database.setTransactionSuccessful();
        } finally {
            if (database != null) {
                if (database.inTransaction()) {
                    database.endTransaction();
                }
            }
        }
    }

    /**
     * Sets the status of a package's games asynchronously and hands them to the callback.
     *
     * @param pkg    The package name of the games to update
     * @param status The game status to write
     */
    public void setStatusByPackage(String pkg, int status, ListCallback<UserGame> callback) {
        AppUtils.executeTask(new GameQueryTask(this, pkg, status, callback));
    }

    /**
     * Counts all games filtered by a given status.
     */
    public void countByStatus(Integer status, boolean distinctPackages, Consumer<Integer> callback) {
        AppUtils.executeTask(new GameCountTask(this, status, distinctPackages, callback));
    }

    /**
     * Loads games asynchronously.
     *
     * @param status If status is {@code null}, all games will be retrieved.
     *               Otherwise, only games with the given status will be retrieved
     */
    public void loadByStatus(Integer status, boolean distinctPackages, Consumer<ArrayList<UserGame>> callback) {
        AppUtils.executeTask(new GameLoadTask(this, status, distinctPackages, callback));
    }

    /**
     * Runs on the calling thread and returns rows in name order. The cursor is closed after
     * reading, and the result is empty when the cursor is null or has no rows.
     */
    public ArrayList<UserGame> getByStatus(Integer status, boolean distinctPackages) {
        ArrayList<UserGame> result = new ArrayList<>();

        Cursor cursor = queryCursor(status, distinctPackages);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                result.add(fromCursor(cursor));
            }
            cursor.close();
        }
        return result;
    }

    public ArrayList<UserGame> getRecentlyInstalled(long sinceTime, Integer limit, boolean distinctPackages) {
        // sinceTime is the lower bound on installationTime, and the newest games come first.
        return queryOrdered(sinceTime, limit, distinctPackages, "installationTime");
    }

    /**
     * Same filter as getRecentlyInstalled but on runRecency, so games never run, still at -1, are
     * left out.
     */
    public ArrayList<UserGame> getRecentlyRun(long sinceTime, Integer limit, boolean distinctPackages) {
        return queryOrdered(sinceTime, limit, distinctPackages, "runRecency");
    }

    public void updateRunRecency(ArrayList<String> packages, ListCallback<Void> callback) {
        if (Logger.isEnabled(1)) {
            Logger.logCaller();
        }

        AppUtils.executeTask(new RecencyUpdateTask(this, packages, callback));
    }

    @Override
    public long insert(UserGame game) {
        ContentValues cv = toValues(game);
        SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
        // Returns the new row id, or -1 when SQLite rejects the insert, for example on a duplicate
        // key.
        return database.insert("userGames", null, cv);
    }

    @Override
    public int update(UserGame game) {
        ContentValues cv = toValues(game);

        String where = "package" + "=? AND "
                + "categoryId" + " =?";
        String[] whereArgs = new String[]{game.getPackageName(), game.getCategoryId()};

        SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
        // Returns the number of rows changed; 0 makes save insert instead.
        return database.update("userGames", cv, where, whereArgs);
    }

    protected UserGame fromCursor(Cursor cursor) {
        UserGame game;

        // A null cursor yields a null game.
        if (cursor == null) {
            game = null;
        } else {
            game = new UserGame();
            game.setPackageName(cursor.getString(cursor.getColumnIndex("package")));
            game.setName(cursor.getString(cursor.getColumnIndex("name")));
            game.setDeveloperName(cursor.getString(cursor.getColumnIndex("developerName")));
            game.setCategoryId(cursor.getString(cursor.getColumnIndex("categoryId")));
            game.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            game.setInstallationTime(cursor.getLong(cursor.getColumnIndex("installationTime")));
            game.setRunRecency(cursor.getLong(cursor.getColumnIndex("runRecency")));
        }
        return game;
    }

    /**
     * Builds an unsaved model with the installation time taken from the package manager's
     * firstInstallTime and runRecency set to -1.
     */
    public UserGame create(String pkg, String name, String developer, String category, int status) {
        // Stays -1 when the package is not installed, so queryOrdered leaves the game out of
        // recently installed results.
        long installTime = -1L;
        try {
            installTime = MainApplication.getAppContext().getPackageManager()
                    .getPackageInfo(pkg, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException ignore) {
        }

        UserGame app = new UserGame();
        app.setPackageName(pkg);
        app.setName(name);
        app.setDeveloperName(developer);
        app.setCategoryId(category);
        app.setStatus(status);
        app.setInstallationTime(installTime);
        app.setRunRecency(-1L);
        return app;
    }

    /**
     * The keys match the column names in createTable, and both insert and update write every
     * column.
     */
    private ContentValues toValues(UserGame model) {
        ContentValues cv = new ContentValues();
        cv.put("package", model.getPackageName());
        cv.put("name", model.getName());
        cv.put("developerName", model.getDeveloperName());
        cv.put("categoryId", model.getCategoryId());
        cv.put("status", model.getStatus());
        cv.put("installationTime", model.getInstallationTime());
        cv.put("runRecency", model.getRunRecency());

        return cv;
    }

    private ArrayList<UserGame> queryOrdered(long sinceTime, Integer limit, boolean distinctPackages,
                                             String orderField) {
        ArrayList<UserGame> result = new ArrayList<>();

        /*
         * Games with status 0 whose order field is set and not older than the given time,
         * most recent first.
         */
        String distinct = null;
        // The column name is passed in the group-by slot of query, so with distinctPackages each
        // package yields a single row.
        if (distinctPackages) {
            distinct = "package";
        }

        // Only status 0 rows whose field is set (not -1) and at or after sinceTime are returned.
        String where = "status" + "=? AND "
                + orderField + " !=? AND "
                + orderField + " >= ? ";

        // Example: a sinceTime of 1000 binds the three placeholders to "0", "-1" and "1000".
        String[] whereArgs = {
                String.valueOf(0),
                String.valueOf(-1L),
                String.valueOf(sinceTime)
        };

        String orderBy = orderField + " DESC";
        // A null limit means no cap on the number of rows.
        String limitText = limit == null ? null : String.valueOf(limit);

        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // The true first argument asks SQLite for DISTINCT rows in addition to any grouping.
        Cursor cursor = db.query(true, "userGames", // table
                null, where, whereArgs, distinct, null, orderBy, limitText);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                result.add(fromCursor(cursor));
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Package-private cursor query used by getByStatus; the caller must close the returned cursor.
     * Rows are sorted by name ascending. A null status leaves the where clause and its arguments
     * null, so every row matches.
     */
    Cursor queryCursor(Integer status, boolean distinctPackages) {
        String where = null;
        String[] whereArgs = null;

        if (status != null) {
            where = "status" + "=?";
            whereArgs = new String[]{String.valueOf(status)};
        }

        String distinct = null;
        if (distinctPackages) {
            distinct = "package";
        }

        String order = "name" + " ASC";
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        return db.query(true, // distinct
                "userGames", // table
                null, where, whereArgs, distinct, null, order, null);
    }
}
