/*
 * Shows an overlay window at the top of the screen after an app is installed, offering to launch
 * it, run an engagement action or close the window. onStartCommand checks remote config and the
 * app's label, replaces any window already showing, then inflates and adds a new one, wires its
 * views and listeners, and arms a ten-second auto-dismiss. The helper classes in this package keep
 * a reference to the service and drive the rest: the layout callback slides the window in and caps
 * its width, and the click listeners and the timer call dismiss, whose slide-out ends by removing
 * the view and stopping the service.
 */
package com.obvanex.gameo.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.events.LayoutHelper;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.remoteconfig.RemoteConfig;
import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.utils.AppImageLoader;
import com.obvanex.gameo.utils.DimensionUtils;
import com.obvanex.gameo.utils.IntentHandler;

import java.text.MessageFormat;

public class AppInstalledFloatingWindowService extends Service
{
    /**
     * Overshoot distance, converted from 10 dp, that both slide animations pass through.
     */
    private static final float ANIMATION_PADDING_PX = DimensionUtils.dpToPx(10f);
    /**
     * Cap on the background container's width: 500 dp, which is 1000 px on a density-2 screen.
     */
    private static final int MAX_WIDTH_PX = (int) DimensionUtils.dpToPx(500);
    public static final String EXTRA_INSTALLED_APP_PACKAGE_NAME = "com.obvanex.gameo.EXTRA_INSTALLED_APP_PACKAGE_NAME";

    /**
     * Left package-private so the layout and animation listeners can read it and clear it, and it
     * is null once a slide-out has finished.
     */
    View floatingView;
    WindowManager windowManager;

    private Handler handler;
    private Runnable dismissRunnable;

    private String packageLabel;
    private ImageView appIcon;
    private TextView contentText;
    private TextView launchButton;
    private TextView engagementButton;
    private ImageView dismissButton;
    private View bgContainer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Both remote-config checks must pass and the package must resolve to a label, or the
        // service stops without showing anything.
        String displayerPriorityJson = RemoteConfig.getInstance().getAppInstallFloatingWindowDisplayerPriorityJson();

        if (!IntentHandler.isValidJson(displayerPriorityJson))
        {
            stopSelf();
        }
        else if (!RemoteConfig.getInstance().isAppInstallFloatingWindowEnabled())
        {
            stopSelf();
        }
        else
        {
            String packageName = intent.getStringExtra(EXTRA_INSTALLED_APP_PACKAGE_NAME);

            boolean appLabelLoaded = loadAppLabel(packageName);
            if (!appLabelLoaded)
            {
                stopSelf();
            }
            else
            {
                // A second install arriving while a window is still up removes the old view and
                // cancels its pending auto-dismiss before the new window is added.
                removeFloatingWindow();
                // Must come first: bindViews, attachLayoutCallback and bindContent all use the
                // floatingView created here.
                showFloatingWindow();
                bindViews();
                attachLayoutCallback();
                bindContent(packageName);
                scheduleAutoDismiss();
            }
        }

        // If the process is killed, the system does not restart the service, so a window lost that
        // way is not shown again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * Uses the application context, so callers need no Activity or Context of their own.
     */
    public static void start(String packageName)
    {
        Context context = MainApplication.getAppContext();
        Intent intent = new Intent(context, AppInstalledFloatingWindowService.class);
        intent.putExtra(AppInstalledFloatingWindowService.EXTRA_INSTALLED_APP_PACKAGE_NAME, packageName);
        context.startService(intent);
    }

    private void removeFloatingWindow()
    {
        // On a first start both fields are null and nothing is removed, so only a window left from
        // an earlier start is taken down.
        if (windowManager != null && floatingView != null)
        {
            windowManager.removeView(floatingView);
        }

        if (handler != null && dismissRunnable != null)
        {
            handler.removeCallbacks(dismissRunnable);
        }
    }

    private void attachLayoutCallback()
    {
        // Waiting for the next layout pass lets slideIn and limitWidth read real view sizes, which
        // are zero before layout.
        LayoutHelper.onNextLayout(floatingView, new AppInstalledWindowDragListener(this));
    }

    private void showFloatingWindow()
    {
        // Full width and content height, and not focusable and not touch-modal, so key input and
        // touches outside the window still reach the app underneath.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,

                WindowManager.LayoutParams.TYPE_PHONE,

                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,

                PixelFormat.TRANSLUCENT
        );
        // Pinned to the top edge, so the slide animations move it down from above that edge and
        // back up.
        layoutParams.gravity = Gravity.TOP;

        LayoutInflater inflater = (LayoutInflater) MainApplication.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        floatingView = inflater.inflate(R.layout.component_app_install_floating_window, null);

        //use this variable to remove the window view in future.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Adding the view is what makes the window appear, and the "viewed" analytics event is
        // sent only after that.
        windowManager.addView(floatingView, layoutParams);

        GoogleAnalyticsManager.getInstance().trackEvent("navigation", "app installed floating window", "viewed");
    }

    final void dismiss()
    {
        // Has no effect once a slide-out has finished and cleared the view.
        if (floatingView != null)
        {
            slideOut();
        }
    }

    private void scheduleAutoDismiss()
    {
        // This Handler binds to the main thread that runs onStartCommand, so the auto-dismiss task
        // runs on that thread too.
        handler = new Handler();
        dismissRunnable = new AutoDismissTask(this);
        final long DELAY = 10000;
        // 10000 ms, so the window leaves by itself after ten seconds unless it is dismissed
        // sooner.
        handler.postDelayed(dismissRunnable, DELAY);
    }

    final void slideIn()
    {
        com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();

        final int TRANSITION_DURATION = 750;
        final int temporaryOverScrollEffectPixels = 100;

        // Starting 100 px beyond the view's own height puts it fully off screen: for a 200 px
        // view, the keyframes are -300, then the 10 dp padding, then 0.
        int messageHeight = floatingView.getHeight() + temporaryOverScrollEffectPixels;

        // The middle keyframe makes the window dip past its resting place before settling, all
        // within 750 ms.
        com.nineoldandroids.animation.Animator slideAnimator = ObjectAnimator.ofFloat(floatingView, "translationY", new float[]{-messageHeight, ANIMATION_PADDING_PX, 0});
        animatorSet.playTogether(new com.nineoldandroids.animation.Animator[]{slideAnimator});
        animatorSet.setDuration(TRANSITION_DURATION).start();
    }

    private void slideOut()
    {
        floatingView.setEnabled(false);
        // Cancelling the pending auto-dismiss stops the timer from starting a second slide-out
        // after a button press.
        handler.removeCallbacks(dismissRunnable);
        com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();

        final int TRANSITION_DURATION = 750;
        final int temporaryOverScrollEffectPixels = 100;

        int messageHeight = floatingView.getHeight() + temporaryOverScrollEffectPixels;

        // The same keyframes in reverse: a dip by the padding, then up to minus (height + 100) so
        // the window is fully hidden before SlideOutAnimatorListener removes it.
        com.nineoldandroids.animation.Animator slideAnimator = ObjectAnimator.ofFloat(floatingView, "translationY", new float[]{0, ANIMATION_PADDING_PX, -messageHeight});
        animatorSet.playTogether(new com.nineoldandroids.animation.Animator[]{slideAnimator});
        animatorSet.addListener(new SlideOutAnimatorListener(this));
        animatorSet.setDuration(TRANSITION_DURATION).start();
    }

    private void bindViews()
    {
        bgContainer = floatingView.findViewById(R.id.appInstalledFloatingWindow_bgContainer);
        appIcon = (ImageView) floatingView.findViewById(R.id.appInstalledFloatingWindow_appIcon);
        dismissButton = (ImageView) floatingView.findViewById(R.id.appInstalledFloatingWindow_dismiss);
        contentText = (TextView) floatingView.findViewById(R.id.appInstalledFloatingWindow_content);
        engagementButton = (TextView) floatingView.findViewById(R.id.appInstalledFloatingWindow_engagementButton);
        launchButton = (TextView) floatingView.findViewById(R.id.appInstalledFloatingWindow_launchButton);

        // MessageFormat puts the label into the string's first argument, so loadAppLabel must have
        // run first.
        String content = MessageFormat.format(getResources().getString(R.string.appInstallFloatingWindow_content), packageLabel);
        contentText.setText(content);
    }

    final void limitWidth()
    {
        // Only narrows the container, and it relies on layout having happened, since getWidth
        // returns zero before then.
        if (bgContainer.getWidth() > MAX_WIDTH_PX)
        {
            ViewGroup.LayoutParams params = bgContainer.getLayoutParams();
            params.width = MAX_WIDTH_PX;
            bgContainer.setLayoutParams(params);
        }
    }

    private boolean loadAppLabel(String packageName)
    {
        try
        {
            // Flags 0 asks for no extra metadata, and an unknown or uninstalled package throws,
            // which makes this method return false.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(packageName, 0);
            packageLabel = getPackageManager().getApplicationLabel(appInfo).toString();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            packageLabel = null;
        }

        return packageLabel != null;
    }

    private void bindContent(String packageName)
    {
        // The icon is looked up by package name, with place_holder_app passed as the placeholder
        // drawable.
        AppImageLoader.getInstance().displayAppIcon(packageName, appIcon, R.drawable.place_holder_app);
        engagementButton.setOnClickListener(new EngagementClickListener(this));
        launchButton.setOnClickListener(new LaunchClickListener(this, packageName));
        dismissButton.setOnClickListener(new DismissClickListener(this));
    }
}
