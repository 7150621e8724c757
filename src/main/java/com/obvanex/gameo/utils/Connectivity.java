/*
 * Answers whether the device has an active network that is connected or connecting, asking the
 * system connectivity service on every call and keeping no state between calls.
 */
package com.obvanex.gameo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obvanex.gameo.MainApplication;

/**
 * The state of the active network.
 */
public final class Connectivity
{
	private Connectivity()
	{
	}

	public static boolean isConnected()
	{
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isConnectedOrConnecting()
	{
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	private static NetworkInfo getActiveNetworkInfo()
	{
		ConnectivityManager manager = (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as no active network, so both checks then return
		// false.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
