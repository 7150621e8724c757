package com.obvanex.gameo.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obvanex.gameo.gamebox.R;

public final class SystemBarsHelper
{
	private SystemBarsHelper()
	{
	}

	/**
	 * Colours the status bar, from API 21 on; earlier systems keep theirs.
	 */
	@SuppressLint("NewApi")
	public static void setStatusBarColor(Activity activity, int colorResId)
	{
		if (AppUtils.isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP))
		{
			Window window = activity.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(activity, colorResId));
		}
	}

	/**
	 * Makes the support Toolbar R.id.toolbar inside the fragment's view the action bar of its
	 * activity (an AppCompat activity whose theme has no action bar), with the up button and the
	 * title as asked, colours the toolbar and the status bar when a colour is given, and lets the
	 * fragment add its options menu to it.
	 */
	public static void setup(Fragment fragment, View root, boolean showHomeAsUp, boolean showTitle, Integer toolbarColorResId, Integer statusBarColorResId)
	{
		AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
		Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar);
		if (toolbarColorResId != null)
		{
			toolbar.setBackgroundColor(ContextCompat.getColor(activity, toolbarColorResId));
		}

		activity.setSupportActionBar(toolbar);
		ActionBar actionBar = activity.getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
		actionBar.setDisplayShowTitleEnabled(showTitle);

		if (statusBarColorResId != null)
		{
			setStatusBarColor(activity, statusBarColorResId);
		}
		fragment.setHasOptionsMenu(true);
	}

}
