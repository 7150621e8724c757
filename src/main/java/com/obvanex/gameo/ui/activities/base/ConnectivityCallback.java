package com.obvanex.gameo.ui.activities.base;

import com.obvanex.gameo.events.ShakeDetector;

/**
 * Forwards every shake to the activity's onShakeDetected, holding a strong
 * reference to it.
 */
class ConnectivityCallback implements ShakeDetector.OnShakeListener {
    final ConnectivityActivity activity;

    ConnectivityCallback(final ConnectivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShake() {
        this.activity.onShakeDetected();
    }
}
