package com.obvanex.gameo.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class DimensionUtils
{
	private DimensionUtils()
	{
	}

	public static float dpToPx(float dp)
	{
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
	}

	/**
	 * The system's status bar height in pixels, 0 when the system names none.
	 */
	public static int getStatusBarHeight(Context context)
	{
		Resources resources = context.getResources();
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
	}

	public static int getScreenWidth(Context context)
	{
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context)
	{
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Asks the image server for the image at the given size: the query gets w=width and h=height,
	 * each only when above 0, and the path stays as it is, e.g. http://host/a.png with 96 and 96
	 * gives http://host/a.png?w=96&h=96. A null or empty url is returned as it is.
	 */
	public static String buildImageUrl(String url, int width, int height)
	{
		if (TextUtils.isEmpty(url))
		{
			return url;
		}
		StringBuilder result = new StringBuilder(url);
		char separator = url.indexOf('?') < 0 ? '?' : '&';
		if (width > 0)
		{
			result.append(separator).append("w=").append(width);
			separator = '&';
		}
		if (height > 0)
		{
			result.append(separator).append("h=").append(height);
		}
		return result.toString();
	}

	/**
	 * Sized by height alone; the server keeps the image's proportions.
	 */
	public static String getScaledUrl(String url, int height)
	{
		return buildImageUrl(url, 0, height);
	}

	/**
	 * Sized by width alone; the server keeps the image's proportions.
	 */
	public static String formatImageUrl(String url, int width)
	{
		return buildImageUrl(url, width, 0);
	}

	/**
	 * Image options cached in memory and on disk, showing the placeholder, when one is given, while
	 * loading, for an empty url and on failure.
	 */
	public static DisplayImageOptions.Builder displayOptionsBuilder(Integer placeholderResId)
	{
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true);
		if (placeholderResId != null)
		{
			builder.showImageOnLoading(placeholderResId)
					.showImageForEmptyUri(placeholderResId)
					.showImageOnFail(placeholderResId);
		}
		return builder;
	}

}
