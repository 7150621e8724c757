package com.obvanex.gameo.feed.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.obvanex.gameo.base.BaseManager;
import com.obvanex.gameo.feed.model.AdUnitShownDBItem;
import com.obvanex.gameo.feed.model.AdUnitShownMetaDataDBItem;
import com.obvanex.gameo.feed.model.SubscriptionDBItem;
import com.obvanex.gameo.utils.Logger;

import java.sql.SQLException;

/**
 * Process-wide singleton over the feed database (shown ad units and subscriptions), kept by
 * ORMLite. init only creates the helper: the database file is opened on first use, which the
 * callers do off the main thread.
 */
public class ORMliteDatabaseManager extends BaseManager {

    private static ORMliteDatabaseManager instance;

    private Context context;
    private DatabaseHelper helper;

    private ORMliteDatabaseManager() {
    }

    public static synchronized ORMliteDatabaseManager getInstance() {
        if (instance == null) {
            instance = new ORMliteDatabaseManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        prepareManagerIfPossible();
    }

    @Override
    protected void prepareManager() {
        helper = new DatabaseHelper(context);
        setState(EState.READY);
    }

    @Override
    protected int getLogFlag() {
        return 4;
    }

    /**
     * Opens the database, creating its tables on the first run. Blocks: call it off the main thread.
     */
    public void open() {
        helper.getWritableDatabase();
    }

    public Dao<AdUnitShownDBItem, Long> getAdUnitShownDao() throws SQLException {
        return helper.getDao(AdUnitShownDBItem.class);
    }

    public Dao<SubscriptionDBItem, Long> getSubscriptionDao() throws SQLException {
        return helper.getDao(SubscriptionDBItem.class);
    }

    private static class DatabaseHelper extends OrmLiteSqliteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, "feed.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            if (Logger.isEnabled(4)) {
                Logger.logCaller();
            }
            try {
                TableUtils.createTable(connectionSource, AdUnitShownDBItem.class);
                TableUtils.createTable(connectionSource, AdUnitShownMetaDataDBItem.class);
                TableUtils.createTable(connectionSource, SubscriptionDBItem.class);
            } catch (SQLException e) {
                // SQLiteOpenHelper can only take an unchecked exception from here.
                throw new IllegalStateException("cannot create the feed tables", e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                              int oldVersion, int newVersion) {
            if (Logger.isEnabled(4)) {
                Logger.log("oldVersion:" + oldVersion + " , newVersion:" + newVersion);
            }
            // Version 1 is the only schema so far: no upgrade step exists yet.
        }
    }
}
