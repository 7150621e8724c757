package com.obvanex.gameo.utils;

/**
 * Debug lines about what the user is shown, under the Logger's flags.
 */
public final class DebugLog
{
	private DebugLog()
	{
	}

	/**
	 * True when every bit of the given flags is on in the Logger's setting.
	 */
	public static boolean isEnabled(int flags)
	{
		return Logger.isEnabled(flags);
	}

	/**
	 * Writes that the labelled thing was shown or used.
	 */
	public static void logEvent(String label)
	{
		Logger.log("event: " + label);
	}

	/**
	 * Writes whether the labelled thing stayed on screen long enough, as its caller measures it.
	 */
	public static void logDisplayDuration(boolean longEnough, String label)
	{
		Logger.log("displayed long enough: " + longEnough + " , " + label);
	}

	/**
	 * Writes the calling method.
	 */
	public static void trace()
	{
		Logger.trace();
	}
}
