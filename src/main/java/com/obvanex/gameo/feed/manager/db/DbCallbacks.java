package com.obvanex.gameo.feed.manager.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.obvanex.gameo.feed.EFeedProviderType;
import com.obvanex.gameo.feed.database.ORMliteDatabaseManager;
import com.obvanex.gameo.feed.model.AdUnitShownDBItem;
import com.obvanex.gameo.feed.model.SubscriptionDBItem;

import java.sql.SQLException;
import java.util.List;

/**
 * The feed database's reads and writes. Each call runs off the main thread, one after another in
 * call order (so a quick subscribe and unsubscribe land as tapped), and answers its callback on the
 * main thread; a failed query answers null.
 */
public class DbCallbacks {

    public interface DataLoadCallback<T> {
        void onResult(T result);
    }

    /**
     * Answers the record with that id, or null when there is none.
     */
    public void loadAdUnit(long id, DataLoadCallback<AdUnitShownDBItem> callback) {
        new AdUnitLoadTask(id, callback).execute();
    }

    /**
     * Stores a new record (its id is set then) or updates a stored one; answers the number of rows
     * written.
     */
    public void saveAdUnit(AdUnitShownDBItem item, DataLoadCallback<Integer> callback) {
        new AdUnitSaveTask(item, callback).execute();
    }

    /**
     * Answers the stored subscription to that feed, or null when it is not subscribed.
     */
    public void loadSubscription(EFeedProviderType type, String subType, DataLoadCallback<SubscriptionDBItem> callback) {
        new SubscriptionLoadTask(type, subType, false, callback).execute();
    }

    /**
     * Stores a subscription to that feed unless one is stored already; answers the stored one.
     */
    public void saveSubscription(EFeedProviderType type, String subType, DataLoadCallback<SubscriptionDBItem> callback) {
        new SubscriptionLoadTask(type, subType, true, callback).execute();
    }

    /**
     * Removes the subscription to that feed; answers whether one was removed.
     */
    public void deleteSubscription(EFeedProviderType type, String subType, DataLoadCallback<Boolean> callback) {
        new SubscriptionDeleteTask(type, subType, callback).execute();
    }

    /**
     * Answers every stored subscription, oldest first.
     */
    public void loadSubscriptions(DataLoadCallback<List<SubscriptionDBItem>> callback) {
        new SubscriptionsLoadTask(callback).execute();
    }

    /**
     * Narrows a query to one feed. The values go in as arguments; a null sub type matches the rows
     * stored without one.
     */
    private static void whereFeed(Where<SubscriptionDBItem, Long> where, EFeedProviderType type, String subType)
            throws SQLException {
        where.eq(SubscriptionDBItem.FIELD_FEED_TYPE, new SelectArg(type)).and();
        if (subType == null) {
            where.isNull(SubscriptionDBItem.FIELD_FEED_PROVIDER_SUB_TYPE);
        } else {
            where.eq(SubscriptionDBItem.FIELD_FEED_PROVIDER_SUB_TYPE, new SelectArg(subType));
        }
    }

    private static class AdUnitLoadTask extends DbTask<AdUnitShownDBItem> {
        private final long id;

        AdUnitLoadTask(long id, DataLoadCallback<AdUnitShownDBItem> callback) {
            super(callback);
            this.id = id;
        }

        @Override
        protected AdUnitShownDBItem run() throws SQLException {
            return ORMliteDatabaseManager.getInstance().getAdUnitShownDao().queryForId(id);
        }
    }

    private static class AdUnitSaveTask extends DbTask<Integer> {
        private final AdUnitShownDBItem item;

        AdUnitSaveTask(AdUnitShownDBItem item, DataLoadCallback<Integer> callback) {
            super(callback);
            this.item = item;
        }

        @Override
        protected Integer run() throws SQLException {
            Dao.CreateOrUpdateStatus status = ORMliteDatabaseManager.getInstance().getAdUnitShownDao()
                    .createOrUpdate(item);
            return status.getNumLinesChanged();
        }
    }

    private static class SubscriptionLoadTask extends DbTask<SubscriptionDBItem> {
        private final EFeedProviderType type;
        private final String subType;
        private final boolean createMissing;

        SubscriptionLoadTask(EFeedProviderType type, String subType, boolean createMissing,
                             DataLoadCallback<SubscriptionDBItem> callback) {
            super(callback);
            this.type = type;
            this.subType = subType;
            this.createMissing = createMissing;
        }

        @Override
        protected SubscriptionDBItem run() throws SQLException {
            Dao<SubscriptionDBItem, Long> dao = ORMliteDatabaseManager.getInstance().getSubscriptionDao();
            QueryBuilder<SubscriptionDBItem, Long> query = dao.queryBuilder();
            whereFeed(query.where(), type, subType);
            SubscriptionDBItem subscription = query.queryForFirst();

            if (subscription == null && createMissing) {
                subscription = new SubscriptionDBItem(type, subType);
                dao.create(subscription);
            }
            return subscription;
        }
    }

    private static class SubscriptionDeleteTask extends DbTask<Boolean> {
        private final EFeedProviderType type;
        private final String subType;

        SubscriptionDeleteTask(EFeedProviderType type, String subType, DataLoadCallback<Boolean> callback) {
            super(callback);
            this.type = type;
            this.subType = subType;
        }

        @Override
        protected Boolean run() throws SQLException {
            DeleteBuilder<SubscriptionDBItem, Long> delete = ORMliteDatabaseManager.getInstance()
                    .getSubscriptionDao().deleteBuilder();
            whereFeed(delete.where(), type, subType);
            return delete.delete() > 0;
        }
    }

    private static class SubscriptionsLoadTask extends DbTask<List<SubscriptionDBItem>> {

        SubscriptionsLoadTask(DataLoadCallback<List<SubscriptionDBItem>> callback) {
            super(callback);
        }

        @Override
        protected List<SubscriptionDBItem> run() throws SQLException {
            return ORMliteDatabaseManager.getInstance().getSubscriptionDao().queryBuilder()
                    .orderBy("date", true)
                    .query();
        }
    }
}
