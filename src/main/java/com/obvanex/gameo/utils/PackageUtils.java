package com.obvanex.gameo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

public final class PackageUtils
{
	private PackageUtils()
	{
	}

	public static boolean isPackageInstalled(Context context, String packageName)
	{
		if (TextUtils.isEmpty(packageName))
		{
			return false;
		}
		try
		{
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	/**
	 * The installed packages that the user can launch: those with a launcher activity, each once.
	 */
	public static ArrayList<String> getPackageNames(Context context)
	{
		Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
		launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		ArrayList<String> packageNames = new ArrayList<String>();
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcherIntent, 0))
		{
			String packageName = info.activityInfo.packageName;
			if (!packageNames.contains(packageName))
			{
				packageNames.add(packageName);
			}
		}
		return packageNames;
	}

	public static int getVersionCode(Context context)
	{
		return AppUtils.getVersionCode(context, 0);
	}

	/**
	 * This app's version name, or an empty string when the package manager does not know it.
	 */
	public static String getVersionName(Context context)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return "";
		}
	}

	/**
	 * Asks the system to uninstall the package; the user confirms.
	 */
	public static void uninstallPackage(Activity activity, String packageName)
	{
		activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
	}
}
