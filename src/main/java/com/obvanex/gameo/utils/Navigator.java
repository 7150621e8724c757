package com.obvanex.gameo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.obvanex.gameo.analytics.AnalyticsReporter;
import com.obvanex.gameo.apps.AppInfo;
import com.obvanex.gameo.monetization.MonetizableAppsManager;

/**
 * Opens apps, store pages and URLs.
 */
public final class Navigator
{
	private Navigator()
	{
	}

	public static void openUrl(Context context, String url)
	{
		startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Starts the package's launcher activity; a package that has none opens its store page.
	 */
	public static void launchApp(Context context, String packageName)
	{
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null)
		{
			startActivity(context, intent);
		}
		else
		{
			openAppDetails(context, packageName);
		}
	}

	public static void showToast(Context context, String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The package's store page, in the store app when one is installed, else on the web.
	 */
	public static void openAppDetails(Context context, String packageName)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		if (intent.resolveActivity(context.getPackageManager()) == null)
		{
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreWebUrl(packageName)));
		}
		startActivity(context, intent);
	}

	/**
	 * Rating happens on the store page.
	 */
	public static void openRatePage(Context context, String packageName)
	{
		openAppDetails(context, packageName);
	}

	/**
	 * Reports the press, then launches the package when it is installed; otherwise an app of the
	 * monetizable feed opens through its click URL and any other its store page. Whether it is
	 * installed, whether it is a feed app and its feed rate fill the params that the caller left
	 * unset.
	 */
	public static void openPackage(Activity activity, String packageName, AnalyticsParams params)
	{
		boolean installed = PackageUtils.isPackageInstalled(activity, packageName);
		MonetizableAppsManager monetizableApps = MonetizableAppsManager.getInstance();
		AppInfo monetizableApp = monetizableApps.getApp(packageName);

		if (params.isInstalledApp() == null)
		{
			params.setInstalled(installed);
		}
		if (params.isMobileCore() == null)
		{
			params.withMobileCore(monetizableApp != null);
		}
		if (params.getRate() == null && monetizableApp != null)
		{
			params.setRate(monetizableApp.getRate());
		}
		AnalyticsReporter.reportAppPress(packageName, params);

		if (installed)
		{
			launchApp(activity, packageName);
		}
		else if (monetizableApp != null)
		{
			monetizableApps.openApp(activity, monetizableApp);
		}
		else
		{
			openAppDetails(activity, packageName);
		}
	}

	static String getStoreWebUrl(String packageName)
	{
		return "https://play.google.com/store/apps/details?id=" + packageName;
	}

	private static void startActivity(Context context, Intent intent)
	{
		// Outside an activity the new activity needs a task of its own.
		if (!(context instanceof Activity))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
