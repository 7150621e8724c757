/*
 * Passes URL resolution events to a LoadingDialog: it shows the loader on request, opens redirect
 * URLs in the dialog's activity, and hides the loader on success or failure.
 */
package com.obvanex.gameo.monetization;

import android.app.Activity;

import com.obvanex.gameo.analytics.AppTrackingReportHelper;
import com.obvanex.gameo.utils.Navigator;

class LoaderCallback implements UrlResolver.ResolveListener {

	final LoadingDialog loader;

	LoaderCallback(LoadingDialog loader) {
		this.loader = loader;
	}

	@Override
	public void showLoader() {
		loader.showDialog();
	}

	@Override
	public void onRedirect(String packageName, String url) {
		// The activity is held weakly, so a redirect that arrives after it is gone is dropped.
		final Activity activity = loader.activityRef.get();
		if (activity != null)
			Navigator.openUrl(activity, url);
	}

	@Override
	public void onSuccess(String packageName, String url) {
		AppTrackingReportHelper.setInstallError(loader.packageName, url);
		loader.hideDialog();
	}

	@Override
	public void onFailure() {
		loader.hideDialog();
	}
}
