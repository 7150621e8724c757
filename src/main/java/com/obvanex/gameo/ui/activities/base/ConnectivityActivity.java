package com.obvanex.gameo.ui.activities.base;

import android.os.Bundle;

import com.obvanex.gameo.events.ShakeDetector;

/**
 * Subclasses opt in to shake detection; when they do, each shake calls onShakeDetected.
 */
public abstract class ConnectivityActivity extends TrackingFragmentActivity {
    private ShakeDetector shakeDetector;
    private boolean detectShakes;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once at creation, so a later change in shouldDetectShakes has no effect on
        // this instance.
        this.detectShakes = this.shouldDetectShakes();
        if (this.detectShakes) {
            this.shakeDetector = new ShakeDetector(this.getBaseContext());
            this.shakeDetector.setListener(new ConnectivityCallback(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (this.detectShakes && this.shakeDetector != null) {
            // Runs only between onResume and onPause, so no events arrive while paused.
            this.shakeDetector.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (this.detectShakes && this.shakeDetector != null) {
            this.shakeDetector.stop();
        }
    }

    protected abstract boolean shouldDetectShakes();

    protected abstract void onShakeDetected();
}
