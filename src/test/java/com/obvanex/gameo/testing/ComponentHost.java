package com.obvanex.gameo.testing;

import android.support.v4.app.FragmentActivity;

import com.obvanex.gameo.gamebox.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What a caller of the app's components stands on: a plain support activity with the app's theme.
 */
public final class ComponentHost {

	private ComponentHost() {
	}

	public static FragmentActivity activity() {
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
		controller.get().setTheme(R.style.AppTheme);
		return controller.setup().get();
	}
}
