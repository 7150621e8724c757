package com.obvanex.gameo.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IntentHandler
{
	/**
	 * Names what opened the app box, e.g. the engagement button of the floating window; without it
	 * a launcher start counts as "launcher".
	 */
	public static final String EXTRA_OPEN_SOURCE = "com.obvanex.gameo.EXTRA_OPEN_SOURCE";

	private IntentHandler()
	{
	}

	/**
	 * Reports what opened the app box with this intent, and makes it the activity's intent. The
	 * source extra is taken off, so a recreated activity does not report the same opening again.
	 */
	public static void handleIntent(Intent intent, Activity activity)
	{
		if (intent == null)
		{
			return;
		}
		activity.setIntent(intent);

		String source = intent.getStringExtra(EXTRA_OPEN_SOURCE);
		if (source != null)
		{
			intent.removeExtra(EXTRA_OPEN_SOURCE);
		}
		else if (Intent.ACTION_MAIN.equals(intent.getAction()))
		{
			source = "launcher";
		}

		if (source != null)
		{
			GoogleAnalyticsManager.getInstance().trackEvent("navigation", "app box opened", source);
		}
	}

	/**
	 * True for the text of a JSON object or array.
	 */
	public static boolean isValidJson(String json)
	{
		if (TextUtils.isEmpty(json))
		{
			return false;
		}
		try
		{
			new JSONObject(json);
			return true;
		}
		catch (JSONException notAnObject)
		{
			try
			{
				new JSONArray(json);
				return true;
			}
			catch (JSONException notAnArray)
			{
				return false;
			}
		}
	}
}
