package com.obvanex.gameo.utils;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import com.obvanex.gameo.MainApplication;

import java.lang.ref.WeakReference;

/**
 * Shows installed apps' icons, read from the package manager off the main thread. Recently shown
 * icons are kept, so a list that binds again shows them at once.
 */
public class AppImageLoader
{
	private static AppImageLoader instance;

	private final LruCache<String, Drawable.ConstantState> icons = new LruCache<String, Drawable.ConstantState>(64);

	public static synchronized AppImageLoader getInstance()
	{
		return instance == null ? (instance = new AppImageLoader()) : instance;
	}

	private AppImageLoader()
	{
	}

	/**
	 * Shows the placeholder, then the icon of the installed package once read. A view bound to
	 * another package in the meantime keeps that one; an unknown package keeps the placeholder.
	 */
	public void displayAppIcon(String packageName, ImageView imageView, int placeholderResId)
	{
		imageView.setTag(packageName);
		Drawable.ConstantState icon = icons.get(packageName);
		if (icon != null)
		{
			imageView.setImageDrawable(icon.newDrawable(imageView.getResources()));
		}
		else
		{
			imageView.setImageResource(placeholderResId);
			AppUtils.executeTask(new IconLoadTask(this, packageName, imageView));
		}
	}

	/**
	 * Reads the icon on a pool thread and sets it on the main thread.
	 */
	private static class IconLoadTask extends AsyncTask<Void, Void, Drawable>
	{
		private final AppImageLoader loader;
		private final String packageName;
		private final WeakReference<ImageView> imageViewRef;

		IconLoadTask(AppImageLoader loader, String packageName, ImageView imageView)
		{
			this.loader = loader;
			this.packageName = packageName;
			this.imageViewRef = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Drawable doInBackground(Void... nothing)
		{
			try
			{
				return MainApplication.getAppContext().getPackageManager().getApplicationIcon(packageName);
			}
			catch (PackageManager.NameNotFoundException e)
			{
				return null;
			}
		}

		@Override
		protected void onPostExecute(Drawable icon)
		{
			if (icon != null)
			{
				if (icon.getConstantState() != null)
				{
					loader.icons.put(packageName, icon.getConstantState());
				}
				ImageView imageView = imageViewRef.get();
				if (imageView != null && packageName.equals(imageView.getTag()))
				{
					imageView.setImageDrawable(icon);
				}
			}
		}
	}
}
