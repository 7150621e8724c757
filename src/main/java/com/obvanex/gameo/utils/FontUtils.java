package com.obvanex.gameo.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.obvanex.gameo.gamebox.R;

import java.util.HashMap;

public final class FontUtils
{
	/**
	 * Each font file is read once.
	 */
	private static final HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();

	private FontUtils()
	{
	}

	/**
	 * Sets the font that the view's layout names with app:fontName, read from assets/fonts/<name>.
	 * Without the attribute, or when the file cannot be read, the view keeps its typeface.
	 */
	public static void applyFont(Context context, AttributeSet attrs, TextView view)
	{
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FontView);
		String fontName = attributes.getString(R.styleable.FontView_fontName);
		attributes.recycle();

		if (!TextUtils.isEmpty(fontName))
		{
			Typeface typeface = getTypeface(context, fontName);
			if (typeface != null)
			{
				view.setTypeface(typeface);
			}
		}
	}

	private static synchronized Typeface getTypeface(Context context, String fontName)
	{
		if (!typefaces.containsKey(fontName))
		{
			Typeface typeface = null;
			try
			{
				typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
			}
			catch (RuntimeException e)
			{
				Logger.log(Log.WARN, "font not found: " + fontName);
			}
			typefaces.put(fontName, typeface);
		}
		return typefaces.get(fontName);
	}
}
