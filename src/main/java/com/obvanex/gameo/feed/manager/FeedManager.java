package com.obvanex.gameo.feed.manager;

import com.obvanex.gameo.events.Callback;
import com.obvanex.gameo.feed.EFeedProviderType;
import com.obvanex.gameo.feed.items.AdFeedItem;
import com.obvanex.gameo.feed.manager.db.DbCallbacks;
import com.obvanex.gameo.feed.manager.listeners.FeedLoadListener;
import com.obvanex.gameo.feed.model.AdUnitShownDBItem;
import com.obvanex.gameo.feed.model.SubscriptionDBItem;
import com.obvanex.gameo.feed.providers.CatalogFeedProvider;
import com.obvanex.gameo.feed.providers.FeedProvider;
import com.obvanex.gameo.feed.providers.MonetizableFeedProvider;
import com.obvanex.gameo.monetization.MonetizableAppsManager;
import com.obvanex.gameo.monetization.curated.CuratedFeedManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the feeds that ad units come from (the monetizable feed, the curated feed and one feed
 * per subscription) and keeps the records of shown ad units in the feed database. The app shares
 * getInstance(); the app box builder holds its own instance, which works the same.
 */
public class FeedManager {

    private static FeedManager instance;

    public static synchronized FeedManager getInstance() {
        if (instance == null) {
            instance = new FeedManager();
        }
        return instance;
    }

    private final DbCallbacks dbCallbacks;

    public FeedManager() {
        dbCallbacks = new DbCallbacks();
    }

    /**
     * Opens the feed database in the background, so its tables exist before the first feed load.
     */
    public void init() {
        new DatabaseOpenTask().execute();
    }

    public DbCallbacks getDbCallbacks() {
        return dbCallbacks;
    }

    /**
     * Loads the stored subscriptions, then every provider; the listener hears once, on the main
     * thread, when all of them are in (a provider that failed stays empty).
     */
    public void loadFeeds(FeedLoadListener listener) {
        dbCallbacks.loadSubscriptions(new SubscriptionsLoadCallback(this, listener));
    }

    /*package*/ void loadProviders(List<SubscriptionDBItem> subscriptions, FeedLoadListener listener) {
        List<FeedProvider> providers = new ArrayList<FeedProvider>();
        providers.add(new MonetizableFeedProvider(EFeedProviderType.MC_APPS,
                MonetizableAppsManager.getInstance().getApps()));
        providers.add(new MonetizableFeedProvider(EFeedProviderType.MC_APPS2,
                CuratedFeedManager.getInstance().getApps()));

        // A failed subscription query answers null: the app box then shows the MC feeds only.
        if (subscriptions != null) {
            for (SubscriptionDBItem subscription : subscriptions) {
                providers.add(new CatalogFeedProvider(subscription.getFeedType(),
                        subscription.getFeedProviderSubType()));
            }
        }

        // The count is set for all providers before the first load, which may answer at once.
        ProvidersLoadCallback providersCallback = new ProvidersLoadCallback(providers, listener);
        for (FeedProvider provider : providers) {
            provider.load(providersCallback);
        }
    }

    /**
     * Stores a new app box record of the item in that state; the callback gets it, id set, once it
     * is stored.
     */
    public void recordState(AdFeedItem item, AdUnitShownDBItem.EState state,
                            DbCallbacks.DataLoadCallback<AdUnitShownDBItem> callback) {
        AdUnitShownDBItem shownItem = new AdUnitShownDBItem(AdUnitShownDBItem.EAdUnitType.APP_BOX,
                state, item.getFeedType(), item.getFeedProviderSubType(), item.getPackageName());
        dbCallbacks.saveAdUnit(shownItem, new RecordSaveCallback(shownItem, callback));
    }

    /**
     * A press on a shown item: its record turns ENGAGED and the callback gets it through onResult.
     * With no id, or no record under it, the callback gets onReady.
     */
    public void loadShownItem(Long id, Callback<AdUnitShownDBItem> callback) {
        if (id == null) {
            callback.onReady();
        } else {
            dbCallbacks.loadAdUnit(id, new ShownItemLoadCallback(dbCallbacks, callback));
        }
    }
}
