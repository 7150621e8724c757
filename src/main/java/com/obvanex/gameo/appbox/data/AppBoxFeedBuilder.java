package com.obvanex.gameo.appbox.data;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.events.Callback;
import com.obvanex.gameo.database.UserGame;
import com.obvanex.gameo.database.UserGamesManager;
import com.obvanex.gameo.naming.Named;
import com.obvanex.gameo.feed.EFeedProviderType;
import com.obvanex.gameo.feed.items.AdFeedItem;
import com.obvanex.gameo.feed.items.FeedItem;
import com.obvanex.gameo.feed.manager.FeedManager;
import com.obvanex.gameo.feed.providers.FeedProvider;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.utils.AppUtils;
import com.obvanex.gameo.utils.PackageUtils;
import com.obvanex.gameo.utils.Preferences;
import com.obvanex.gameo.utils.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Builds the paged app box from the user's installed games and from ad items taken from loaded
 * feeds. Feed providers are loaded once and kept in loadedFeeds. Pages are rebuilt on every
 * loadFeed call.
 */
public class AppBoxFeedBuilder {

    /*package*/ List<FeedProvider> loadedFeeds;
    /*package*/ FeedManager feedManager = new FeedManager();


    /**
     * The result always arrives asynchronously through the callback. That happens either after the
     * feed manager loads the feeds or, when feeds are already cached, after a fresh page build.
     */
    public void loadFeed(Callback<AppBoxPageList> callback) {
        if (loadedFeeds != null) {
            deliverFeeds(callback, loadedFeeds);
        } else {
            feedManager.loadFeeds(new FeedLoadCallback(this, callback));
        }
    }


    /*package*/ void deliverFeeds(Callback<AppBoxPageList> callback, List<FeedProvider> feedProviders) {
        // build pages in background, than deliver by callback
        AppUtils.executeTask(new FeedBuildTask(this, feedProviders, callback));
    }


    /**
     * Get list of items of user installed apps, ready for display.
     * @return List of items of user installed apps, ready for display.
     */
    /*package*/ final ArrayList<AppDataWrapper<UserGame>> getAppItems() {

        Context context = MainApplication.getAppContext();
        Resources res = context.getResources();
        ArrayList<AppDataWrapper<UserGame>> apps = new ArrayList<AppDataWrapper<UserGame>>();

        boolean showUserApps = res.getBoolean(R.bool.appBox_showUserApps);
        if (showUserApps) {
            // wrap all game items with AppDataWrapper
            ArrayList<UserGame> userGames = UserGamesManager.getInstance().getDao().getRecentlyInstalled(
                    0L,
                    null,
                    true);

            // divide games into categories:
            // new and recently used games
            long time = System.currentTimeMillis();
            // 24 hours: a game installed within the last day counts as new.
            long newThreshold = time - DateUtils.DAY_IN_MILLIS;
            // 72 hours: a game run within the last 259200000 ms counts as recently used.
            long recentUseThreshold = time - 259200000L;

            boolean isNew, isRecentlyUsed;

            ArrayList<UserGame> newGames = new ArrayList<UserGame>();
            ArrayList<UserGame> usedGames = new ArrayList<UserGame>();
            ArrayList<UserGame> otherGames = new ArrayList<UserGame>();
            HashMap<UserGame, AppDataWrapper.EType> gameToTypeMap =
                    new HashMap<UserGame, AppDataWrapper.EType>();

            for (UserGame game : userGames) {

                isNew = game.getInstallationTime() > newThreshold;
                isRecentlyUsed = game.getRunRecency() > recentUseThreshold;

                AppDataWrapper.EType type;
                ArrayList<UserGame> targetList;

                // Each game lands in exactly one bucket. New wins over recently used, so a game
                // installed and run today is NEW.
                if (isNew) {
                    type = AppDataWrapper.EType.NEW;
                    targetList = newGames;
                } else if (isRecentlyUsed) {
                    type = AppDataWrapper.EType.RECENTLY_USED;
                    targetList = usedGames;
                } else {
                    type = AppDataWrapper.EType.OTHER;
                    targetList = otherGames;
                }

                // Games whose package is no longer installed are dropped from every list and from
                // the type map.
                if (PackageUtils.isPackageInstalled(context, game.getPackageName())) {
                    gameToTypeMap.put(game, type);
                    targetList.add(game);
                }
            }

            // Only recently used games are sorted, most recent first. New and other games keep the
            // order the query returned.
            Collections.sort(usedGames, new RecencyComparator());

            // The final order is new, then recently used, then other.
            ArrayList<UserGame> orderedGameList = new ArrayList<UserGame>();
            orderedGameList.addAll(newGames);
            orderedGameList.addAll(usedGames);
            orderedGameList.addAll(otherGames);

            for (UserGame game : orderedGameList) {
                apps.add(new AppDataWrapper<UserGame>(game, gameToTypeMap.get(game)));
            }
        }

        return apps;
    }


    /**
     * Get list of items, which will be in feed as AD_UNIT items.
     * @return List of items, which will display as AD_UNIT items.
     */
    /*package*/ List<AdFeedItem> getAdUnitItems(List<FeedProvider> feedProviders) {

        List<AdFeedItem> items = new ArrayList<AdFeedItem>();

        Context context = MainApplication.getAppContext();
        Resources res = context.getResources();
        boolean showAdUnits = res.getBoolean(R.bool.appBox_showAdUnitItems);

        if (showAdUnits) {
            List<FeedItem> allItems;
            List<FeedItem> candidates;
            for (FeedProvider provider : feedProviders) {

                // Get only first N items from MC feed.
                allItems = provider.getItems();

                boolean isMcFeed = provider.getType() == EFeedProviderType.MC_APPS
                        || provider.getType() == EFeedProviderType.MC_APPS2;
                // Only the first 8 items of each MC feed are considered, while other feeds
                // contribute all their items. subList returns a view of the provider's list.
                int maxItemsPerFeed = 8;
                candidates = isMcFeed
                        ? allItems.subList(0, Math.min(maxItemsPerFeed, allItems.size()))
                        : allItems;

                // Non-ad items are skipped, so the result can be shorter than the candidates, or
                // empty.
                for (FeedItem item : candidates) {
                    if (item instanceof AdFeedItem) {
                        items.add((AdFeedItem) item);
                    }
                }
            }

            // Ads from all providers are shuffled together, so the order of the feeds is not kept.
            Random pseudoRandom = createShuffleRandom();
            Collections.shuffle(items, pseudoRandom);
        }

        return items;
    }


    /**
     * Creates random generator object, strategy for which depends on parameter,
     * specified in resources
     */
    private Random createShuffleRandom() {
        // Unless the resource flag asks for a new order on every run, the same stored seed is
        // reused within a 10-minute window. Builds inside that window then show ads in the same
        // order.
        Random pseudoRandom;

        Context context = MainApplication.getAppContext();
        Resources res = context.getResources();
        boolean shuffleDifferently = res.getBoolean(R.bool.appBox_shuffleAdUnitItemsOnEveryRun);

        if (shuffleDifferently) {
            // initialize from current system time, random result
            pseudoRandom = new Random();
        } else {
            // seed should be either constant,
            // or should be regenerated only when some event occurs

            // milliseconds
            int generationPeriod = 600000;

            PreferenceStore prefs = Preferences.getStore();
            long currentTime = System.currentTimeMillis();
            long seed;
            long generationTime = prefs.getLong("com.obvanex.gameo.PREF_RANDOM_SEED_GENERATION_TIME", -1);

            // On first use the stored time defaults to -1, so the difference exceeds the period. A
            // fresh seed is then generated and saved together with the current time.
            if (currentTime - generationTime > generationPeriod) {
                seed = System.nanoTime();
                prefs.putLong("com.obvanex.gameo.PREF_RANDOM_SEED_VALUE", seed);
                prefs.putLong("com.obvanex.gameo.PREF_RANDOM_SEED_GENERATION_TIME", currentTime);
            } else {
                // Within 600000 ms (10 minutes) of generation the stored seed is reused. The
                // default of -1 applies only if no seed value is stored.
                seed = prefs.getLong("com.obvanex.gameo.PREF_RANDOM_SEED_VALUE", -1);
            }

            pseudoRandom = new Random(seed);
        }
        return pseudoRandom;
    }


    /**
     * Takes two lists as input: one with apps and one with ad units.
     * Builds pages of AppDataPage items from both of them.
     * @param apps List of all apps to be displayed
     * @param adUnitItems List of all ad units to be displayed
     * @return List of pages ready to display.
     */
    /*package*/ ArrayList<AppDataPage> buildPages(ArrayList<AppDataWrapper<UserGame>> apps,
                                                  List<AdFeedItem> adUnitItems) {

        ArrayList<AppDataPage> pages = new ArrayList<AppDataPage>();

        AppDataPage currentPage = null;

        Resources res = MainApplication.getAppContext().getResources();

        // get layout restrictions for pages
        int itemsInPage = res.getInteger(R.integer.appBox_page_itemsInPage);
        int[] adUnitItemIndices = res.getIntArray(R.array.appBox_page_adUnitIndices);
        int maxAdUnitsAfterLastApp = res.getInteger(R.integer.appBox_page_maxAdUnitItemsAfterUserApps);
        int maxPages = res.getInteger(R.integer.appBox_page_maxNumPages);

        // A value of -1 in either resource turns that limit off.
        boolean limitAdUnitsAfterLastApp = maxAdUnitsAfterLastApp != -1;
        boolean limitPagesLoaded = maxPages != -1;
        int adUnitsLoadedAfterLastApp = 0;

        // fill pages and return full list or return when maximum page number is filled
        int total = apps.size() + adUnitItems.size();
        // Example: 8 items per page, ad indices {2,5}, 10 apps, 5 ads. Page 0 holds apps at
        // 0,1,3,4,6,7 and ads at 2,5. Page 1 holds apps at 0,1,3,4 and an ad at 2. Apps then run
        // out, so ads fill positions 5 and 6 and the loop ends at 15 items. Those two trailing ads
        // count toward maxAdUnitsAfterLastApp, and reaching that count ends the loop early.
        for (int appIndex = 0, adIndex = 0, i = 0;
                i < total && !(limitAdUnitsAfterLastApp && adUnitsLoadedAfterLastApp >= maxAdUnitsAfterLastApp);
                i++) {
            boolean placeAdUnit = false;

            // itemsInPage must be positive: a zero value throws on the modulo as soon as there is
            // anything to place. Position 0 always comes first, so a page exists before any item
            // is added.
            int pagePositionIndex = i % itemsInPage;
            if (pagePositionIndex == 0) {
                // The page limit is checked only when a new page would start. The last allowed
                // page therefore fills up to itemsInPage items, or until items run out.
                if (limitPagesLoaded && pages.size() >= maxPages) {
                    // all pages loaded
                    // now we return array of loaded pages
                    return pages;
                } else {
                    // add new page object and fill it
                    currentPage = new AppDataPage();
                    pages.add(currentPage);
                }
            }

            // ad units are displayed
            // 1) if no more apps left
            // 2) if there are more apps, but the position is one of the ad unit indices

            boolean appsExhausted = apps.size() <= appIndex;
            boolean unitsLeft = adUnitItems.size() > adIndex;
            // Once apps run out, every remaining slot takes an ad regardless of the index list.
            // The loop bound keeps adIndex inside adUnitItems.
            if (appsExhausted) {
                placeAdUnit = true;
                adUnitsLoadedAfterLastApp++;
            } else if (unitsLeft) {
                // check if it's possible to add another unit
                for (int adUnitPosition : adUnitItemIndices) {
                    if (adUnitPosition == pagePositionIndex) {
                        placeAdUnit = true;
                        break;
                    }
                }
            }

            if (placeAdUnit) {
                // add AdUnitItem to look on app positions
                AdFeedItem adUnitItem = adUnitItems.get(adIndex);
                AppDataWrapper<AdFeedItem> wrapper = new AppDataWrapper<AdFeedItem>(adUnitItem,
                        AppDataWrapper.EType.AD_UNIT);
                currentPage.add(wrapper);
                adIndex++;
            } else {
                currentPage.add(apps.get(appIndex));
                appIndex++;
            }
        }

        return pages;
    }


    /**
     * Container which wraps an object together with its type.
     */
    public static class AppDataWrapper<T extends Named> {
        private T data;
        private EType type;

        public AppDataWrapper(T data, EType type) {
            this.data = data;
            this.type = type;
        }

        public T getData() {
            return data;
        }

        public EType getType() {
            return type;
        }

        @Override
        public String toString() {
            return "mType:" + this.type + " "
                    + "mData:" + data;
        }

        /**
         * The label is sent as the click type in the analytics params built by ItemClickCallback.
         */
        public static enum EType {
            NEW("type: new"),
            RECENTLY_USED("type: recently used"),
            AD_UNIT("type: ad unit"),
            OTHER("type: other");

            private String label;

            EType(String label) {
                this.label = label;
            }

            public String getLabel() {
                return label;
            }
        }
    }


    /**
     * Orders games by run recency, highest first. Equal recency compares as 0.
     */
    private class RecencyComparator implements Comparator {

        @Override
        public int compare(Object one, Object another) {
            return compareRecency(((UserGame) one), ((UserGame) another));
        }

        public int compareRecency(UserGame first, UserGame second) {
            return first.getRunRecency() == second.getRunRecency()
                    ? 0
                    : first.getRunRecency() > second.getRunRecency()
                    ? -1
                    : 1;
        }
    }


    /**
     * One page holds apps and ad units in display order, at most itemsInPage entries.
     */
    public static class AppDataPage extends ArrayList<AppDataWrapper<?>> {}
}
