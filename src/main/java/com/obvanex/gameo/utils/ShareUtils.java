package com.obvanex.gameo.utils;

import android.app.Activity;
import android.content.Intent;

public final class ShareUtils
{
	private ShareUtils()
	{
	}

	/**
	 * Lets the user pick an app to send the game's name and store link with.
	 */
	public static void shareGame(Activity activity, String packageName, String appName)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, appName);
		intent.putExtra(Intent.EXTRA_TEXT, appName + " " + Navigator.getStoreWebUrl(packageName));
		activity.startActivity(Intent.createChooser(intent, appName));
	}
}
