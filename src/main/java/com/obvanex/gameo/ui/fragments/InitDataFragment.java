/*
 * Splash screen that runs a text animation while the application initializer works and switches to
 * error visuals when offline or on failure. onCreateView adds readyListener to
 * ApplicationInitializer.INSTANCE and onDestroyView removes it, together with any connectivity
 * receiver. showState enters a state and installs a RetryClickListener on the main layout; retry
 * removes that listener and the receiver, returns to LOADING and calls initialize again. The host
 * activity must implement DataReadyListener.
 */
package com.obvanex.gameo.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.ui.widgets.LoadingTextAnimator;
import com.obvanex.gameo.utils.Connectivity;
import com.obvanex.gameo.utils.Logger;
import com.obvanex.gameo.utils.ApplicationInitializer;

/**
 * Fragment that display the first screen of the app,
 * and takes care of the initialization of all application data.
 */
public class InitDataFragment extends Fragment {
    /* UI */
    private View mainLayout;
    private View retryView;
    private View logoBird;
    private ImageView backgroundImage;
    private TextView splashText;
    /* vars */
    private LoadingTextAnimator splashAnimator;
    /**
     * True only between a register call and its matching unregister, so the receiver is never
     * registered twice and never unregistered while not registered, which would throw
     * IllegalArgumentException.
     */
    private boolean receiverRegistered;
    /* Logic */
    DataReadyListener callback;
    /**
     * One instance for the fragment's life, so the object removed in onDestroyView is the same one
     * added in onCreateView.
     */
    ApplicationInitializer.InitListener readyListener = new InitDataListener(this);
    /**
     * Kept as a single instance so unregisterReceiver receives exactly the object that was
     * registered.
     */
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    public static InitDataFragment newInstance() {
        return new InitDataFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_init_data, container, false);
        this.receiverRegistered = false;

        this.mainLayout = fragmentView.findViewById(R.id.init_mainLayout);
        this.retryView = fragmentView.findViewById(R.id.init_retryTV);
        this.logoBird = fragmentView.findViewById(R.id.init_logoBirdIV);
        this.backgroundImage = (ImageView) fragmentView.findViewById(R.id.init_backgroundIV);
        this.splashText = (TextView) fragmentView.findViewById(R.id.init_splashTextTV);
        this.splashAnimator = new LoadingTextAnimator(this.splashText);

        // listen for data initialization
        ApplicationInitializer.INSTANCE.addListener(this.readyListener);
        // change state depending on connectivity status
        if (Connectivity.isConnected()) {
            this.applyState(EUIState.LOADING);
        } else {
            // Offline at start: unlike LOADING, this goes through showState, which also registers
            // for connectivity changes and sets the retry click listener.
            this.showState(EUIState.ERROR_NETWORK);
        }

        return fragmentView;
    }

    @Override
    public void onAttach(final Activity activity) {
        // A host that does not implement DataReadyListener fails attachment with a
        // ClassCastException before super.onAttach runs.
        if (activity instanceof DataReadyListener) {
            this.callback = (DataReadyListener) activity;
            super.onAttach(activity);
        } else {
            throw new ClassCastException();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (Logger.isEnabled(8)) {
            Logger.log("removing data ready listeners");
        }
        // Stops the animation and detaches both listeners, so neither the initializer's listener
        // list nor the application-context receiver keeps a reference to this fragment once its
        // views are gone.
        this.splashAnimator.stop();
        ApplicationInitializer.INSTANCE.removeListener(this.readyListener);
        this.unregisterConnectivityReceiver();
    }

    /**
     * Only ERROR_NETWORK also registers the connectivity receiver; every call installs a new
     * RetryClickListener on the main layout, whatever the state.
     */
    final void showState(final EUIState state) {
        if (Logger.isEnabled(8)) {
            Logger.trace();
        }

        switch (state) {
            case ERROR_NETWORK:
                this.registerConnectivityReceiver();
                break;
            case LOADING:
                break;
        }

        this.applyState(state);
        this.mainLayout.setOnClickListener(new RetryClickListener(this));
    }

    final void retry() {
        if (Logger.isEnabled(8)) {
            Logger.trace();
        }

        this.mainLayout.setOnClickListener(null);
        this.unregisterConnectivityReceiver();
        this.applyState(EUIState.LOADING);
        ApplicationInitializer.INSTANCE.initialize();
    }

    private void applyState(final EUIState state) {
        // Starts true and only LOADING clears it, so both error states share the error background,
        // the visible retry text and the visible logo.
        boolean showErrors = true;
        switch (state) {
            case ERROR_GENERIC:
                this.splashText.setText(MainApplication.getAppContext().getString(R.string.error_generic));
                this.splashAnimator.stop();
                break;
            case ERROR_NETWORK:
                this.splashText.setText(MainApplication.getAppContext().getString(R.string.error_network));
                this.splashAnimator.stop();
                break;
            case LOADING:
                this.splashAnimator.start();
                showErrors = false;
                break;
        }

        // apply visibility / image changes based on states
        this.backgroundImage.setImageResource(showErrors ? R.drawable.background_splash_error : R.drawable.background_splash_loading);
        this.retryView.setVisibility(showErrors ? View.VISIBLE : View.GONE);
        // In LOADING the logo is INVISIBLE rather than GONE, so it keeps its space and the layout
        // does not shift when an error appears.
        this.logoBird.setVisibility(showErrors ? View.VISIBLE : View.INVISIBLE);
    }

    private void registerConnectivityReceiver() {
        if (!this.receiverRegistered) {
            this.receiverRegistered = true;
            // Registered on the application context, so it has to be unregistered on that same
            // context, which unregisterConnectivityReceiver does.
            MainApplication.getAppContext().registerReceiver(
                    this.connectivityReceiver,
                    new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
            );
        }
    }

    private void unregisterConnectivityReceiver() {
        if (this.receiverRegistered) {
            this.receiverRegistered = false;
            MainApplication.getAppContext().unregisterReceiver(this.connectivityReceiver);
        }
    }

    /**
     * Possible UI states:
     */
    public enum EUIState {
        LOADING,
        ERROR_NETWORK,
        ERROR_GENERIC,
    }

    public static interface DataReadyListener {
        public void onDataReady();
    }
}
