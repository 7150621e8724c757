/*
 * Keeps the stored user games in step with installed apps and app use, as one lazily created
 * singleton that owns a UserGameDao and a set of change listeners. On preparation it either maps
 * every installed package on first run, through GameListLoader and MappingCallback, or retries the
 * packages saved as pending in preferences. Install and uninstall work runs asynchronously through
 * the loader or the dao, and small callback classes call back into updatePendingList,
 * removePendingPackage and notifyInstallChange, which ends in notifyListeners and then the
 * caller's DoneCallback. Recent-task scans and addPackage rank packages by recency through the dao
 * and then notify listeners.
 */
package com.obvanex.gameo.database;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.analytics.AppTrackingReportHelper;
import com.obvanex.gameo.base.BaseManager;
import com.obvanex.gameo.base.ListenableManager;
import com.obvanex.gameo.events.Consumer;
import com.obvanex.gameo.flavour.FlavourFeatures;
import com.obvanex.gameo.services.AppInstalledFloatingWindowService;
import com.obvanex.gameo.utils.AppUtils;
import com.obvanex.gameo.utils.Logger;
import com.obvanex.gameo.utils.PackageUtils;
import com.obvanex.gameo.utils.Preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class UserGamesManager extends ListenableManager {

    public static interface ChangeListener
    {
        public void onChanged();
    }

    public static interface DoneCallback
    {
        public void onDone();
    }

    private static UserGamesManager instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized UserGamesManager getInstance() {
        if (instance == null) {
            instance = new UserGamesManager();
        }
        return instance;
    }

    /**
     * A copy-on-write set lets notifyListeners iterate while listeners add or remove themselves; a
     * listener added mid-notification is not called in that pass.
     */
    private CopyOnWriteArraySet<ChangeListener> changeListeners = new CopyOnWriteArraySet<ChangeListener>();

    public synchronized void addListener(ChangeListener listener)
    {
        Logger.trace(1);

        if (!changeListeners.contains(listener))
        {
            changeListeners.add(listener);
        }
    }

    public synchronized void removeListener(ChangeListener listener)
    {
        Logger.trace(1);

        changeListeners.remove(listener);
    }

    final void notifyListeners()
    {
        Logger.trace(1);

        for (ChangeListener listener : changeListeners)
        {
            listener.onChanged();
        }
    }

    // =====================================================================================
    // INSTANCE
    // =====================================================================================

    UserGameDao dao;

    public UserGameDao getDao()
    {
        return dao;
    }

    private UserGamesManager()
    {
        // The dao is package-visible so callbacks such as ProcessingCallback can save through
        // manager.dao.
        dao = new UserGameDao();
    }

    public void refresh()
    {
        prepareManagerIfPossible();
    }

    public void refreshRecentApps()
    {
        scanRecentTasks();
    }

    /**
     * The one-element list puts the package at index 0 of the recency pass, so it is ranked as the
     * most recently run, and listeners are notified afterwards.
     */
    public void addPackage(String packageName)
    {
        ArrayList<String> packageNames = new ArrayList<String>();
        packageNames.add(packageName);
        processRecentPackages(packageNames);
    }

    @Override
    protected int getLogFlag() {
        return 1;
    }

    // =========================================================================================
    // INITIALIZATION/PREPARATION
    // =====================================================================================================

    @Override
    protected void prepareManager()
    {
        Logger.trace(1);

        // MappingCompleteCallback sets this flag only after the first-run games are saved; it
        // defaults to false, so a fresh install maps everything.
        boolean hasFirstTimeMapping = Preferences.getInstance().getBoolean("com.obvanex.gameo.usergames.PREF_PROCESSED_USER_GAMES", false);

        if (Logger.isEnabled(1))
        {
            Logger.log("already processed user games:" + hasFirstTimeMapping);
        }

        if (hasFirstTimeMapping)
        {
            Logger.log("we should have mapped apps to games already", 1);

            // retry the packages that are still pending processing
            List<String> appsToProcess = Preferences.getInstance().getList("com.obvanex.gameo.PREF_PACKAGES_PENDING_PROCESSING_LIST", null);
            // A null or empty pending list does nothing; otherwise processing is asynchronous, so
            // markReady below runs before the retries finish.
            processPackages(appsToProcess);

            markReady();
         }
        else
        {
            Logger.log("we didn't map apps to games yet", 1);
            // The ready state is set later, by MappingCompleteCallback after the save, or NOT_INIT
            // by MappingCallback on a loader error.
            mapInstalledGames();
        }

    }

    // ==========================================================================================
    // Install logic
    // ==========================================================================================

    public void processPackage(String packageName, DoneCallback caller)
    {
        // The caller's onDone runs after the listeners on success, or right away if the loader
        // reports an error.
        Logger.log("appPackage: " + packageName, 1);
        List<String> allPackages = new ArrayList<String>();
        allPackages.add(packageName);
        processPackagesWithCallback(allPackages, caller);
    }

    public void loadGamesForPackage(String packageName, DoneCallback callback)
    {
        Logger.log("appPackage: " + packageName, 1);
        // Sets status 1 on the package's stored games through the dao; PackageGamesCallback then
        // drops the package from the pending list and reports it with isPackageInstall false,
        // which takes the uninstall report path.
        dao.setStatusByPackage(packageName, 1, new PackageGamesCallback(this, packageName, callback));
    }

    /**
     * A null callback is allowed and simply skipped.
     */
    void notifyCallback(DoneCallback callback)
    {
        Logger.trace(1);

        // we have done what we have to do
        if (callback != null)
        {
            callback.onDone();
        }
    }

    private void mapInstalledGames()
    {
        Logger.trace(1);

        ArrayList<String> packageList = PackageUtils.getPackageNames(MainApplication.getAppContext());
        String[] packageArray = packageList.toArray(new String[packageList.size()]);

        if (Logger.isEnabled(1))
        {
            Logger.log("try to map games: " + Arrays.toString(packageArray));
        }

        GameListLoader loader = new GameListLoader(dao);

        // MappingCallback keeps the full array so updatePendingList can compare it with the
        // failures.
        loader.load(new MappingCallback(this, packageArray), packageArray);
    }

    void persistGames(ArrayList<UserGame> games)
    {
        // The count is taken before the async save, so the tracked number matches the list handed
        // to the dao.
        final int size = games.size();

        dao.saveAllAsync(games, new MappingCompleteCallback(this, size));
    }

    private void processPackages(List<String> appPackages)
    {
        processPackagesWithCallback(appPackages, null);
    }

    private void processPackagesWithCallback(List<String> appPackages, final DoneCallback callback)
    {
        // For a null or empty list nothing is loaded and the DoneCallback is never run.
        if (appPackages != null && !appPackages.isEmpty())
        {
            Logger.log("Process packages: " + Arrays.toString(appPackages.toArray()), 1);

            // convert the package list into an array to send to the loader
            String[] packageArray =  appPackages.toArray(new String[appPackages.size()]);

            GameListLoader loader = new GameListLoader(dao);

            loader.load(new ProcessingCallback(this, callback, packageArray), packageArray);
        }
    }

    final void notifyInstallChange(DoneCallback callback, ArrayList<UserGame> games, boolean isPackageInstall)
    {
        Logger.log("isPackageInstall:" + isPackageInstall, 1);
        // at this point we have done the result of the install

        // we will call this callback 100% of the time
        final Consumer<Void> listenerNotifyCallback = new ListenerNotifyCallback(this, callback);

        // Only the first game is reported; with no games the listeners and the done callback run
        // at once, with a null argument.
        if (games != null && games.size() > 0)
        {
            // we had a game or apps in the list
            final UserGame game = games.get(0);

            // Installs may also start the floating-window service when that flavour feature is on,
            // before the install report is made.
            if (isPackageInstall)
            {
                if (FlavourFeatures.isEnabled(FlavourFeatures.EFlavourFeature.APP_INSTALLED_FLOATING_WINDOW))
                {
                    AppInstalledFloatingWindowService.start(game.getPackageName());
                }

                // The listener callback is handed to the report helper instead of being run here.
                AppTrackingReportHelper.reportPendingInstall(game.getPackageName(), game.getName(), listenerNotifyCallback);
            }
            else
            {
                AppTrackingReportHelper.reportAppUninstalled(game.getPackageName(), game.getName(), listenerNotifyCallback);
            }
        }
        else
        {
            listenerNotifyCallback.accept(null);
        }
    }

    /**
     * When no list is cached, the result is just a copy of failed, or an empty list, and source is
     * ignored. Otherwise each source package already pending is removed, and one not pending is
     * added only if it failed: cache [a, b], source [a, c, d], failed [a, c] gives [b, c], since a
     * is removed, c is added and d is left out.
     */
    void updatePendingList(String[] source, List<String> failed)
    {
        Logger.trace(1);

        List<String> modifiedList = null;

        List<String> cachedList = Preferences.getInstance().getList("com.obvanex.gameo.PREF_PACKAGES_PENDING_PROCESSING_LIST", null);

        if (Logger.isEnabled(1))
        {
            int cachedListLen = cachedList == null ? 0 : cachedList.size();
            int sourceListLen = source == null ? 0 : source.length;
            int failedListLen = failed == null ? 0 : failed.size();
            Logger.log("numPackagesInCachedList: " + cachedListLen);
            Logger.log("numPackagesInFullList: " + sourceListLen);
            Logger.log("numPackagesFailureList: " + failedListLen);
        }

        if (cachedList == null)
        {
            Logger.log("cached list of apps pending processing is EMPTY", 1);

            if (failed == null)
            {
                modifiedList = new ArrayList<String>();
            }
            else
            {
                // the modified list will be the failed-to-process packages
                Logger.log("Adding all of the failed packages to the cached list", 1);
                modifiedList = new ArrayList<String>(failed);
            }
        }
        else
        {
            // the cached list exists, update it in place
            modifiedList = cachedList;

            if (source != null)
            {
                // loop over all of the source packages and remove/add those that we successfully processed or not
                Logger.log("Looping over ALL of the processed packages", 1);

                for (String packageName : source)
                {
                    boolean inFailures = false;

                    if (failed != null)
                    {
                        inFailures = failed.contains(packageName);
                    }

                    // contains and remove go by equals, and remove drops only the first matching
                    // entry.
                    boolean isPackageMissing = !modifiedList.contains(packageName);

                    if (isPackageMissing)
                    {
                        if (inFailures)
                        {
                            // it's a failure to process - add it
                            modifiedList.add(packageName);
                        }
                    }
                    else
                    {
                        // it was pending - remove it
                        modifiedList.remove(packageName);
                    }
                }
            }
        }

        // The list is written back on every call, even when nothing changed.
        Preferences.getInstance().put("com.obvanex.gameo.PREF_PACKAGES_PENDING_PROCESSING_LIST", modifiedList);

        if (Logger.isEnabled(1))
        {
            Logger.log("newNumCachedPackages: " + modifiedList.size());
            Logger.log("appPackagesPendingProcessCachedList: " + Arrays.toString(modifiedList.toArray()));
        }
    }

    void removePendingPackage(String packageName)
    {
        Logger.trace(1);

        List<String> cachedList = Preferences.getInstance().getList("com.obvanex.gameo.PREF_PACKAGES_PENDING_PROCESSING_LIST", null);
        // Only the first occurrence is removed, and a null list is passed to put unchanged.
        if (cachedList != null)
        {
            cachedList.remove(packageName);
        }
        Preferences.getInstance().put("com.obvanex.gameo.PREF_PACKAGES_PENDING_PROCESSING_LIST", cachedList);
    }

    // ===========================================================================================
    // RUN/OPEN-RELATED
    // ===============================================================================================

    @SuppressLint("InlinedApi")
    private void scanRecentTasks()
    {
        Logger.trace(1);

        final Context context = MainApplication.getAppContext();
        final ActivityManager actMgr = (ActivityManager) MainApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);

        final List<ActivityManager.RecentTaskInfo> recentTasks;

        // Integer.MAX_VALUE asks for as many recent tasks as the system will give; from Honeycomb
        // on, RECENT_IGNORE_UNAVAILABLE leaves out tasks the user cannot return to.
        if (AppUtils.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            recentTasks = actMgr.getRecentTasks(Integer.MAX_VALUE, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        } else {
            recentTasks = actMgr.getRecentTasks(Integer.MAX_VALUE, 0);
        }

        final PackageManager manager = context.getPackageManager();

        // collect the package name of each resolvable recent task, in the order returned
        final ArrayList<String> runOrder = new ArrayList<String>();

        // Order is kept as returned, most recent first, which the recency pass relies on; tasks
        // whose intent resolves to no activity are skipped and take no slot, and a package with
        // several tasks appears several times.
        for (int x = 0 ; x < recentTasks.size() ; x++)
        {
            final ActivityManager.RecentTaskInfo info = recentTasks.get(x);
            ResolveInfo rinfo = manager.resolveActivity(new Intent(info.baseIntent), 0);
            if (rinfo != null) {
                runOrder.add(rinfo.activityInfo.packageName);
            }
        }

        processRecentPackages(runOrder);
    }

    /**
     * The dao is given a ListenersNotifyCallback, which notifies the listeners when it is called
     * back.
     */
    private void processRecentPackages(ArrayList<String> packageNames)
    {
        // hand the recent packages to the dao and notify the listeners when done
        dao.updateRunRecency(packageNames, new ListenersNotifyCallback(this));
    }


    // =========================================================================================
    // HELPERS
    // =========================================================================================

    final void markReady()
    {
        Logger.trace(1);
        // The state is set before notifyReady, so anything reacting to the notice sees READY.
        setState(BaseManager.EState.READY);
        notifyReady();
    }

    final void markNotInit()
    {
        Logger.trace(1);
        setState(BaseManager.EState.NOT_INIT);
        // No error detail is passed with the error notice.
        notifyError(null);
    }

}
