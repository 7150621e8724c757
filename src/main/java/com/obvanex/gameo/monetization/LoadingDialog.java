/*
 * Shows a full-screen loading dialog with a pulsing logo while a URL built from a template for one
 * app is resolved. start builds the URL and hands it to UrlResolver with a LoaderCallback. That
 * callback calls showDialog, then hideDialog on success or failure, and cancel stops the resolver.
 * The logo loops through startPulse and LoaderAnimationListener until hideDialog clears their
 * shared listener.
 */
package com.obvanex.gameo.monetization;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.remoteconfig.RemoteConfig;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.utils.Logger;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;

class LoadingDialog {
	
	private String urlTemplate;
	private UrlResolver resolver;
	
	/**
	 * Held weakly so a pending resolution does not keep a finished activity alive; LoaderCallback
	 * reads it too.
	 */
	WeakReference<Activity> activityRef;
	String packageName; 
	private String appName;
	private Dialog dialog;
	private View mainLayout, logoView;
	private com.nineoldandroids.animation.AnimatorSet pulseAnimator;
	private com.nineoldandroids.animation.AnimatorListenerAdapter animatorListener;

	@SuppressLint("SetJavaScriptEnabled")
	public LoadingDialog(Activity ctx, String packageName, String appName) {
		if (Logger.isEnabled(128)) Logger.trace();
		this.activityRef = new WeakReference<Activity>(ctx);
		this.packageName = packageName;
		this.appName = appName;
		resolver = new UrlResolver(MainApplication.getAppContext());
		urlTemplate = RemoteConfig.getInstance().getMobilecoreMonetizeAppUrlTemplate();
	}

	public void start() {
		if (Logger.isEnabled(128)) Logger.log("appPackageName:" + packageName);
		
		// A null or empty package name stops here, so no resolution starts and no dialog appears.
		if (TextUtils.isEmpty(packageName)) {
			if (Logger.isEnabled(128)) Logger.log("invalid package. do nothing");
			return;
		}

		fallbackLoad();
	}

	public void cancel() {
		if (Logger.isEnabled(128)) Logger.trace();
		resolver.stop();
	}

	final void showDialog() {
		if (Logger.isEnabled(128)) Logger.trace();
		Activity ctx = activityRef.get();
		// If the activity is gone, nothing is shown and dialog stays null, so a later hideDialog
		// does nothing.
		if (ctx != null) {
			dialog = new Dialog(ctx, android.R.style.Theme_Black);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.component_full_screen_progress);
			mainLayout = dialog.findViewById(R.id.fullScreenPreloader_mainLayout);
			logoView = dialog.findViewById(R.id.fullScreenPreloader_logoIV);
			TextView tv = (TextView)dialog.findViewById(R.id.fullScreenPreloader_textTV);
			String text = MessageFormat.format(ctx.getString(R.string.mobileCore_loadingTemplate), appName);
			tv.setText(text);

			com.nineoldandroids.animation.AnimatorSet popUpAnimator = new com.nineoldandroids.animation.AnimatorSet();
			popUpAnimator.playTogether(new com.nineoldandroids.animation.Animator[] { com.nineoldandroids.animation.ObjectAnimator.ofFloat(mainLayout, "alpha", new float[] { 0F, 1F }) });
			popUpAnimator.setDuration(300L).start();

			// Set before the first pulse so that this pulse, and each one after it, restarts when
			// it ends.
			animatorListener = new LoaderAnimationListener(this);

			// Starts at the first keyframe value of the pulse, so the first pulse begins without a
			// jump.
			ViewHelper.setScaleX(logoView, 0.93f);
			ViewHelper.setScaleY(logoView, 0.93f);
			startPulse(false);
			dialog.show();
		}
	}

	final void startPulse(boolean withDelay) {
		pulseAnimator = new com.nineoldandroids.animation.AnimatorSet();
		// The keyframes start and end at 0.93, so back-to-back pulses join smoothly: 0.93 rises to
		// 1.06, falls to 0.95, rises to 1.03, then returns to 0.93 over 800 ms.
		pulseAnimator.playTogether(
				com.nineoldandroids.animation.ObjectAnimator.ofFloat(logoView, "scaleX", new float[] { 0.93F, 1.06F, 0.95F, 1.03F, 0.93F }),
				com.nineoldandroids.animation.ObjectAnimator.ofFloat(logoView, "scaleY", new float[] { 0.93F, 1.06F, 0.95F, 1.03F, 0.93F }));
		// Once hideDialog has cleared the listener, the next pulse built here has no listener, and
		// the loop ends.
		if (animatorListener != null)
			pulseAnimator.addListener(animatorListener);
		if (withDelay)
			pulseAnimator.setStartDelay(350L);
		pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		pulseAnimator.setDuration(800L).start();
	}

	final void hideDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
			animatorListener = null;

			if (pulseAnimator != null) {
				pulseAnimator.cancel();
				logoView.clearAnimation();
			}
		}
	}

	private void fallbackLoad() {
		if (Logger.isEnabled(128)) Logger.trace();
		// Each {0} in the remote-config template is replaced by the package name.
		String url = MessageFormat.format(urlTemplate, packageName);
		resolver.resolve(packageName, url, "mc app load failure", new LoaderCallback(this));
	}
}
