package com.obvanex.gameo.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvanex.gameo.utils.Connectivity;

/**
 * Registered while the splash shows the network error: once the network is back, it retries.
 */
class ConnectivityReceiver extends BroadcastReceiver {

    final InitDataFragment fragment;

    ConnectivityReceiver(InitDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast delivered on registration is ignored while still offline.
        if (Connectivity.isConnected()) {
            fragment.retry();
        }
    }
}
