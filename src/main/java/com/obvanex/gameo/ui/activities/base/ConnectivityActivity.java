package com.obvanex.gameo.ui.activities.base;

import android.os.Bundle;

import com.obvanex.gameo.events.ShakeDetector;

/**
 * Subclasses opt in to monitoring; when they do, each listener event calls onConnectivityChanged.
 */
public abstract class ConnectivityActivity extends TrackingFragmentActivity {
    private ShakeDetector connectivityMonitor;
    private boolean monitorConnectivity;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once at creation, so a later change in shouldMonitorConnectivity has no effect on
        // this instance.
        this.monitorConnectivity = this.shouldMonitorConnectivity();
        if (this.monitorConnectivity) {
            this.connectivityMonitor = new ShakeDetector(this.getBaseContext());
            this.connectivityMonitor.setListener(new ConnectivityCallback(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (this.monitorConnectivity && this.connectivityMonitor != null) {
            // Runs only between onResume and onPause, so no events arrive while paused.
            this.connectivityMonitor.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (this.monitorConnectivity && this.connectivityMonitor != null) {
            this.connectivityMonitor.stop();
        }
    }

    protected abstract boolean shouldMonitorConnectivity();

    protected abstract void onConnectivityChanged();
}
