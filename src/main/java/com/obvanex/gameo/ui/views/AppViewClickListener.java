package com.obvanex.gameo.ui.views;

import android.app.Activity;
import android.view.View;

import com.obvanex.gameo.utils.AnalyticsParams;
import com.obvanex.gameo.utils.Navigator;

import java.lang.ref.WeakReference;

/**
 * A tap on an app cell reports the press and launches the app when it is installed, or opens its
 * store page when it is not.
 */
class AppViewClickListener implements View.OnClickListener
{
	final AppViewComponent component;
	final WeakReference<Activity> activityRef;

	AppViewClickListener(AppViewComponent component, WeakReference<Activity> activityRef)
	{
		this.component = component;
		this.activityRef = activityRef;
	}

	@Override
	public void onClick(View view) {
		Activity activity = activityRef.get();
		String packageName = component.appId;

		// a recycled cell has no app, and a finished activity opens nothing.
		if (activity == null || packageName == null)
			return;

		AnalyticsParams params = (component.analyticsParams != null) ? component.analyticsParams : new AnalyticsParams();
		// openPackage tells an installed app from another, launches it or opens its store page.
		Navigator.openPackage(activity, packageName, params);
	}
}
