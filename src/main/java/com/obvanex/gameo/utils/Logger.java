package com.obvanex.gameo.utils;

import android.util.Log;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.config.AppConfig;

/**
 * Writes log lines to android.util.Log, each starting with the calling class, method and line.
 * Each area of the app logs under a flag bit (e.g. 1 user games, 8 start-up, 128 monetization);
 * which bits are on is the setting config_logFlags, read through AppConfig.
 */
public final class Logger
{
	private static final String TAG = "gameo";

	private static Integer flags;

	private Logger()
	{
	}

	/**
	 * True when every bit of the given flag is on.
	 */
	public static boolean isEnabled(int flag)
	{
		return (getFlags() & flag) == flag;
	}

	public static void log(String message)
	{
		write(Log.DEBUG, false, message);
	}

	/**
	 * Writes only when the flag is on.
	 */
	public static void log(String message, int flag)
	{
		if (isEnabled(flag))
		{
			write(Log.DEBUG, false, message);
		}
	}

	/**
	 * Writes with an android.util.Log priority, e.g. Log.ERROR (6).
	 */
	public static void log(int priority, String message)
	{
		write(priority, false, message);
	}

	/**
	 * Writes the calling method.
	 */
	public static void trace()
	{
		write(Log.DEBUG, false, null);
	}

	/**
	 * Writes the calling method when the flag is on.
	 */
	public static void trace(int flag)
	{
		if (isEnabled(flag))
		{
			trace();
		}
	}

	/**
	 * Writes the calling method and the method that called it.
	 */
	public static void logCaller()
	{
		write(Log.DEBUG, true, null);
	}

	private static int getFlags()
	{
		if (flags == null)
		{
			// Nothing is logged before the application has started and the setting can be read.
			if (MainApplication.getAppContext() == null)
			{
				return 0;
			}
			flags = AppConfig.getInstance().getLogFlags();
		}
		return flags;
	}

	private static void write(int priority, boolean withCaller, String message)
	{
		StackTraceElement[] stack = new Throwable().getStackTrace();
		// The first frame outside the logging classes is the method that logs.
		int index = 0;
		while (index < stack.length && isLoggingFrame(stack[index]))
		{
			index++;
		}

		StringBuilder line = new StringBuilder();
		if (index < stack.length)
		{
			line.append(describe(stack[index]));
			if (withCaller && index + 1 < stack.length)
			{
				line.append(" <- ").append(describe(stack[index + 1]));
			}
		}
		if (message != null)
		{
			line.append(": ").append(message);
		}
		Log.println(priority, TAG, line.toString());
	}

	private static boolean isLoggingFrame(StackTraceElement frame)
	{
		String className = frame.getClassName();
		return className.equals(Logger.class.getName()) || className.equals(DebugLog.class.getName());
	}

	private static String describe(StackTraceElement frame)
	{
		String className = frame.getClassName();
		return className.substring(className.lastIndexOf('.') + 1) + "." + frame.getMethodName() + ":" + frame.getLineNumber();
	}
}
