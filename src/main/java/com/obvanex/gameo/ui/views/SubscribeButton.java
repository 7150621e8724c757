package com.obvanex.gameo.ui.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.widget.Button;

import com.obvanex.gameo.analytics.AnalyticsReporter;
import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.analytics.mixpanel.MixpanelManager;
import com.obvanex.gameo.feed.EFeedProviderType;
import com.obvanex.gameo.feed.manager.FeedManager;
import com.obvanex.gameo.feed.manager.db.DbCallbacks;
import com.obvanex.gameo.feed.model.SubscriptionDBItem;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.ui.dialogs.SubscribeFtueDialog;
import com.obvanex.gameo.utils.Preferences;

/**
 * Subscribes to, or unsubscribes from, the feed it is bound to. The state is stored in the feed
 * database; after each change every attached button of the same feed refreshes through the change
 * broadcast.
 */
public class SubscribeButton extends Button {

    public enum EStyle {
        /** On a dark background such as the action bar: light text. */
        DARK,
        /** On a light background such as a category card: dark text. */
        LIGHT
    }

    private static final String ACTION_SUBSCRIPTION_CHANGED = "com.obvanex.gameo.ACTION_SUBSCRIPTION_CHANGED";
    private static final String PREF_SUBSCRIBE_FTUE_SHOWN = "com.obvanex.gameo.PREF_SUBSCRIBE_FTUE_SHOWN";

    boolean subscribed;
    SubscriptionDBItem subscription;
    EFeedProviderType feedProviderType;
    String feedProviderSubType;

    private BroadcastReceiver changeReceiver = new SubscribeChangeReceiver(this);
    private boolean receiverRegistered;

    public SubscribeButton(Context context) {
        super(context);
        this.setupButton();
    }

    public SubscribeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setupButton();
    }

    private void setupButton() {
        this.setStyle(EStyle.LIGHT);
        this.setOnClickListener(new SubscribeClickListener(this));
        this.updateDisplay();
    }

    public void setStyle(EStyle style) {
        int color = (style == EStyle.DARK) ? R.color.text_light : R.color.text_dark;
        this.setTextColor(this.getResources().getColor(color));
    }

    /**
     * Binds the button to a feed and shows its stored state once loaded.
     */
    public void bind(EFeedProviderType type, String subType) {
        this.feedProviderType = type;
        this.feedProviderSubType = subType;
        this.refresh();
    }

    public boolean isSubscribed() {
        return this.subscribed;
    }

    /**
     * Loads the stored state of the bound feed; SubscriptionLoadCallback shows it.
     */
    public void refresh() {
        FeedManager.getInstance().getDbCallbacks().loadSubscription(this.feedProviderType, this.feedProviderSubType,
                new SubscriptionLoadCallback(this));
    }

    public void updateDisplay() {
        this.setText(this.subscribed ? R.string.subscribed : R.string.subscribe);
        this.setSelected(this.subscribed);
    }

    /**
     * Tracks a tap with the state it left, in GA and Mixpanel.
     */
    public void reportClick() {
        String feed = AnalyticsReporter.formatLabel(this.feedProviderType.getLabel(), this.feedProviderSubType);

        GoogleAnalyticsManager.getInstance().trackEvent("navigation",
                this.subscribed ? "subscribe pressed" : "unsubscribe pressed", feed);
        MixpanelManager.getInstance().getTracker().trackSubscription(this.subscribed, feed);
    }

    /**
     * Sets the state. A loaded state is only shown; a user's change is stored (the caller shows
     * it), the change broadcast follows once stored, and the first subscription shows the
     * subscription dialog.
     */
    public static void setSubscribedState(SubscribeButton button, boolean subscribed, boolean userAction) {
        button.subscribed = subscribed;

        if (!userAction) {
            button.updateDisplay();
            return;
        }

        DbCallbacks dbCallbacks = FeedManager.getInstance().getDbCallbacks();
        if (subscribed) {
            dbCallbacks.saveSubscription(button.feedProviderType, button.feedProviderSubType,
                    new SubscriptionSaveCallback<SubscriptionDBItem>(button));
            button.showFtueOnce();
        } else {
            dbCallbacks.deleteSubscription(button.feedProviderType, button.feedProviderSubType,
                    new SubscriptionSaveCallback<Boolean>(button));
        }
    }

    /**
     * Tells every attached button that the bound feed's subscription changed.
     */
    void sendChangeBroadcast() {
        Intent intent = new Intent(ACTION_SUBSCRIPTION_CHANGED);
        intent.putExtra("com.obvanex.gameo.EXTRA_SUBSCRIPTION_CHANGED_FEED_PROVIDER_TYPE", this.feedProviderType);
        intent.putExtra("com.obvanex.gameo.EXTRA_SUBSCRIPTION_CHANGED_FEED_PROVIDER_SUB_TYPE", this.feedProviderSubType);
        LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(intent);
    }

    private void showFtueOnce() {
        FragmentActivity activity = this.findActivity();

        if (activity != null && !Preferences.getInstance().getBoolean(PREF_SUBSCRIBE_FTUE_SHOWN, false)) {
            Preferences.getInstance().putBoolean(PREF_SUBSCRIBE_FTUE_SHOWN, true);
            SubscribeFtueDialog.showDialog(activity.getSupportFragmentManager());
        }
    }

    /**
     * The activity showing the button; an action view gets the bar's themed wrapper of it.
     */
    private FragmentActivity findActivity() {
        Context context = this.getContext();
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (context instanceof FragmentActivity) ? (FragmentActivity) context : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!this.receiverRegistered) {
            LocalBroadcastManager.getInstance(this.getContext())
                    .registerReceiver(this.changeReceiver, new IntentFilter(ACTION_SUBSCRIPTION_CHANGED));
            this.receiverRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this.receiverRegistered) {
            LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(this.changeReceiver);
            this.receiverRegistered = false;
        }

        super.onDetachedFromWindow();
    }
}
