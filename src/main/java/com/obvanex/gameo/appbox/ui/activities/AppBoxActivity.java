package com.obvanex.gameo.appbox.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.appbox.AppBoxAudioPlayer;
import com.obvanex.gameo.appbox.data.AppBoxFeedBuilder;
import com.obvanex.gameo.appbox.data.AppBoxPageList;
import com.obvanex.gameo.appbox.data.PageProvider;
import com.obvanex.gameo.appbox.ui.fragments.AppBoxMainFragment;
import com.obvanex.gameo.database.UserGamesManager;
import com.obvanex.gameo.feed.items.AdFeedItem;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.ui.activities.base.ConnectivityActivity;
import com.obvanex.gameo.ui.fragments.InitDataFragment;
import com.obvanex.gameo.utils.AppUtils;
import com.obvanex.gameo.utils.IntentHandler;

/**
 * Main AppBox activity.
 */
public class AppBoxActivity extends ConnectivityActivity implements PageProvider, InitDataFragment.DataReadyListener {

    /**
     * Package-visible so FeedLoadCallback can assign it. Stays null until the first feed load
     * finishes, and the PageProvider methods below fall back on that.
     */
    AppBoxPageList feedData;

    private AppBoxFeedBuilder feedBuilder;
    private AppBoxAudioPlayer audioPlayer;

    // Screen rotation check
    private int orientation;

    // Shake to refresh
    private boolean refreshEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_box);

        // super.onCreate can restore the main and init fragments from saved state. Removing them
        // leaves the new init fragment as the only content until the feed is loaded again.
        removeFragmentByTag("com.obvanex.gameo.FRAGMENT_APP_BOX_TAG");
        removeFragmentByTag("com.obvanex.gameo.FRAGMENT_INIT_TAG");

        // Becomes true only in onDataReady, so shakes before the initial data is
        // ready never reload the feed.
        refreshEnabled = false;

        // Load initial data - once data is ready callback to 'onDataReady'
        getSupportFragmentManager().beginTransaction()
                .add(R.id.appBox_container, InitDataFragment.newInstance(), "com.obvanex.gameo.FRAGMENT_INIT_TAG")
                .commit();

        // Skip animation between activity start/finish
        overridePendingTransition(0, 0);

        // Store current orientation. Will be used to check for a change when notified.
        orientation = getResources().getConfiguration().orientation;

        // To handle app box audio lifecycle
        audioPlayer = new AppBoxAudioPlayer();

        // To build feed related data
        feedBuilder = new AppBoxFeedBuilder();

        Intent intent = getIntent();
        // Runs last so every field is already set if the handler calls back into this activity.
        IntentHandler.handleIntent(intent, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        IntentHandler.handleIntent(intent, this);
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Back handling is left entirely to the main fragment. While only the init fragment is
        // showing, a back press does nothing.
        AppBoxMainFragment frag = (AppBoxMainFragment) getSupportFragmentManager()
                .findFragmentByTag("com.obvanex.gameo.FRAGMENT_APP_BOX_TAG");
        if (frag != null) {
            frag.handleBack();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserGamesManager.getInstance().refreshRecentApps();
        // Audio follows the activity lifecycle: it plays while resumed, pauses in onPause and is
        // released in onDestroy.
        audioPlayer.startPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        audioPlayer.pausePlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        audioPlayer.releasePlayer();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // This is extremely simplified.
        int newOrientation = newConfig.orientation;
        boolean sameOrientation = (orientation == newOrientation);

        // Finish the activity when the orientation changed
        if (!sameOrientation) {
            // Any orientation other than the one stored in onCreate finishes the activity instead
            // of rebuilding it.
            finish();
        }
    }

    @Override
    public void onShakeDetected() {
        // Stays true once the initial data is ready, so every later shake reloads the feed.
        if (refreshEnabled) {
            loadFeed();

            // Only when it isn't the initial load event
            GoogleAnalyticsManager.getInstance().trackEvent("navigation", "app box shake to refresh");
        }
    }

    @Override
    protected boolean shouldDetectShakes() {
        // This resource flag decides whether shakes are detected at all, and so whether shake to
        // refresh can happen.
        return getResources().getBoolean(R.bool.appBox_shakeToRefreshEnabled);
    }

    @Override
    public AppBoxFeedBuilder.AppDataPage getPage(int pageNum) {
        // Before the first load finishes, callers get an empty page rather than null.
        return hasFeedData() ? feedData.getPage(pageNum) : new AppBoxFeedBuilder.AppDataPage();
    }

    @Override
    public void onPageViewed(int pageNum) {
        if (hasFeedData()) {
            feedData.onPageViewed(pageNum);
        }
    }

    @Override
    public void handleItemClick(Activity activity, AppBoxFeedBuilder.AppDataWrapper<AdFeedItem> itemWrapper) {
        if (hasFeedData()) {
            feedData.handleItemClick(activity, itemWrapper);
        }
    }

    @Override
    public void onDataReady() {
        // Set before the first load so that later shakes count as refreshes.
        refreshEnabled = true;

        // initial data aggregation
        initFeed();
    }

    @SuppressLint("NewApi")
    private void initFeed() {
        // The window bar colour setters exist only from API 21. The check sits in a helper, so
        // lint is silenced with the annotation.
        if (AppUtils.isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            int statusBarColor = getResources().getColor(R.color.appBox_statusBar);
            int navBarColor = getResources().getColor(R.color.appBox_navigationBar);

            getWindow().setStatusBarColor(statusBarColor);
            getWindow().setNavigationBarColor(navBarColor);
        }

        removeFragmentByTag("com.obvanex.gameo.FRAGMENT_INIT_TAG");

        // Aggregate data and populate views
        loadFeed();
    }

    // (re)load feed, and show main feed content fragment
    private void loadFeed() {
        feedBuilder.loadFeed(new FeedLoadCallback(this));
    }

    private boolean hasFeedData() {
        return feedData != null;
    }

    private void removeFragmentByTag(String tag) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment frag = manager.findFragmentByTag(tag);
        if (frag != null) {
            // Allowing state loss avoids an IllegalStateException when this runs after the
            // activity has saved its state.
            manager.beginTransaction().remove(frag).commitAllowingStateLoss();
        }
    }
}
