package com.obvanex.gameo.database;

import java.util.ArrayList;
import java.util.List;

class ProcessedCallback implements BaseDao.ListCallback<Void> {
    final ProcessingCallback parent;
    final List failedPackages;
    final ArrayList games;

    ProcessedCallback(ProcessingCallback parentCallback, List failedPackages, ArrayList games)
    {
        this.parent = parentCallback;
        this.failedPackages = failedPackages;
        this.games = games;
    }

    @Override
    public void onResult(ArrayList<Void> unused) {
        // the games are saved; update the pending list with the processed and failed packages
        parent.manager.updatePendingList(parent.packageNames, failedPackages);

        // report the games as a package install
        parent.manager.notifyInstallChange(parent.callback, games, true);
    }

}
