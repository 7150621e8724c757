package com.obvanex.gameo.utils;

import android.content.Context;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.utils.prefs.PreferenceStore;

import java.util.List;

/**
 * The app's own preferences, one PreferenceStore on the file "<package>.preferences".
 */
public class Preferences
{
	private static Preferences instance;

	private final PreferenceStore store;

	private Preferences(Context context)
	{
		store = new PreferenceStore(context, context.getPackageName() + ".preferences");
	}

	/**
	 * A second call keeps the first store.
	 */
	public static synchronized void init(Context context)
	{
		if (instance == null)
		{
			instance = new Preferences(context.getApplicationContext());
		}
	}

	/**
	 * Before init it opens the store on the application context.
	 */
	public static synchronized Preferences getInstance()
	{
		if (instance == null)
		{
			init(MainApplication.getAppContext());
		}
		return instance;
	}

	public static PreferenceStore getStore()
	{
		return getInstance().store;
	}

	public boolean getBoolean(String key, boolean defaultValue)
	{
		return store.getBoolean(key, defaultValue);
	}

	public void putBoolean(String key, boolean value)
	{
		store.setBoolean(key, value);
	}

	public float getFloat(String key, float defaultValue)
	{
		return store.getFloat(key, defaultValue);
	}

	public void putFloat(String key, float value)
	{
		store.putFloat(key, value);
	}

	public long getLong(String key, long defaultValue)
	{
		return store.getLong(key, defaultValue);
	}

	public void setLong(String key, long value)
	{
		store.putLong(key, value);
	}

	public String getString(String key, String defaultValue)
	{
		return store.getString(key, defaultValue);
	}

	public void putString(String key, String value)
	{
		store.putString(key, value);
	}

	/**
	 * A new, modifiable list, or the default when none is stored.
	 */
	public List<String> getList(String key, List<String> defaultValue)
	{
		return store.getStringList(key, defaultValue);
	}

	/**
	 * A null list removes the key.
	 */
	public void put(String key, List<String> list)
	{
		store.putStringList(key, list);
	}
}
