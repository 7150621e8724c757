package com.obvanex.gameo.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed reads and writes on one named SharedPreferences file. A string list is stored as the
 * text of a JSON array.
 */
public class PreferenceStore
{
	private final SharedPreferences preferences;

	public PreferenceStore(Context context, String name)
	{
		this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defaultValue)
	{
		return preferences.getString(key, defaultValue);
	}

	public void putString(String key, String value)
	{
		preferences.edit().putString(key, value).apply();
	}

	public long getLong(String key, long defaultValue)
	{
		return preferences.getLong(key, defaultValue);
	}

	public void putLong(String key, long value)
	{
		preferences.edit().putLong(key, value).apply();
	}

	public float getFloat(String key, float defaultValue)
	{
		return preferences.getFloat(key, defaultValue);
	}

	public void putFloat(String key, float value)
	{
		preferences.edit().putFloat(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defaultValue)
	{
		return preferences.getBoolean(key, defaultValue);
	}

	public void setBoolean(String key, boolean value)
	{
		preferences.edit().putBoolean(key, value).apply();
	}

	/**
	 * A new, modifiable list; the default when the key is absent or its value is no JSON array.
	 */
	public ArrayList<String> getStringList(String key, List<String> defaultValue)
	{
		String json = preferences.getString(key, null);
		if (json != null)
		{
			try
			{
				JSONArray array = new JSONArray(json);
				ArrayList<String> list = new ArrayList<String>(array.length());
				for (int i = 0; i < array.length(); i++)
				{
					list.add(array.getString(i));
				}
				return list;
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return defaultValue == null ? null : new ArrayList<String>(defaultValue);
	}

	/**
	 * A null list removes the key.
	 */
	public void putStringList(String key, List<String> list)
	{
		if (list == null)
		{
			preferences.edit().remove(key).apply();
		}
		else
		{
			preferences.edit().putString(key, new JSONArray(list).toString()).apply();
		}
	}
}
