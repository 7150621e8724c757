package com.obvanex.gameo.database;

import com.obvanex.gameo.analytics.AnalyticsReporter;
import com.obvanex.gameo.analytics.mixpanel.MixpanelManager;
import com.obvanex.gameo.utils.Preferences;

import java.util.ArrayList;

class MappingCompleteCallback implements BaseDao.ListCallback<Void> {

    final UserGamesManager manager;
    final int size;

    MappingCompleteCallback(UserGamesManager manager, int size)
    {
        this.manager = manager;
        this.size = size;
    }

    @Override
    public void onResult(ArrayList<Void> unused) {
        // Set only after the save completes. Until then, every prepare repeats the full mapping.
        Preferences.getInstance().putBoolean("com.obvanex.gameo.usergames.PREF_PROCESSED_USER_GAMES", true);

        // track the number of games we just added upon first run
        MixpanelManager.getInstance().getTracker().trackInstalledGamesCount(size);
        AnalyticsReporter.reportUnitCounts();

        // at this point we are done processing the games!
        manager.markReady();
    }
}
