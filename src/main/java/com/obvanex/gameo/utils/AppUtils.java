package com.obvanex.gameo.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obvanex.gameo.MainApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class AppUtils
{
	private AppUtils()
	{
	}

	/**
	 * Runs the task on the shared thread pool, so tasks run side by side rather than one at a time.
	 */
	public static void executeTask(AsyncTask<Void, ?, ?> task)
	{
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Readies the universal image loader once; later calls find it ready.
	 */
	public static synchronized void init()
	{
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited())
		{
			ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(MainApplication.getAppContext())
					.defaultDisplayImageOptions(DimensionUtils.displayOptionsBuilder(null).build())
					.build();
			imageLoader.init(configuration);
		}
	}

	/**
	 * A null view has no keyboard to hide.
	 */
	public static void hideKeyboard(View view)
	{
		if (view != null)
		{
			InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * The same values boxed; null stays null.
	 */
	public static Integer[] toIntegerArray(int[] values)
	{
		if (values == null)
		{
			return null;
		}
		Integer[] result = new Integer[values.length];
		for (int i = 0; i < values.length; i++)
		{
			result[i] = values[i];
		}
		return result;
	}

	public static boolean isApiLevelAtLeast(int apiLevel)
	{
		return Build.VERSION.SDK_INT >= apiLevel;
	}

	/**
	 * This app's version code, or the default when the package manager does not know it.
	 */
	public static int getVersionCode(Context context, int defaultValue)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return defaultValue;
		}
	}

	/**
	 * The name of the first Google account on the device, or null when there is none or the
	 * accounts may not be read.
	 */
	public static String getUserEmail()
	{
		try
		{
			Account[] accounts = AccountManager.get(MainApplication.getAppContext()).getAccountsByType("com.google");
			return accounts.length > 0 ? accounts[0].name : null;
		}
		catch (SecurityException e)
		{
			return null;
		}
	}
}
