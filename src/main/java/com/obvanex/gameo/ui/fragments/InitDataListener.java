package com.obvanex.gameo.ui.fragments;

import com.obvanex.gameo.utils.ApplicationInitializer;
import com.obvanex.gameo.utils.Connectivity;

/**
 * Hands the initializer's outcome to the splash: ready goes to the host activity, an error shows
 * the network error when offline and the generic error otherwise.
 */
class InitDataListener implements ApplicationInitializer.InitListener {

    final InitDataFragment fragment;

    InitDataListener(InitDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {
        fragment.callback.onDataReady();
    }

    @Override
    public void onError() {
        fragment.showState(Connectivity.isConnected() ? InitDataFragment.EUIState.ERROR_GENERIC : InitDataFragment.EUIState.ERROR_NETWORK);
    }
}
