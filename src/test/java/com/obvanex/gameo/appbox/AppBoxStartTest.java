package com.obvanex.gameo.appbox;

import com.obvanex.gameo.appbox.ui.activities.AppBoxActivity;
import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.ui.fragments.InitDataFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class AppBoxStartTest extends AppTestCase {

	@Test
	public void launcherActivityShowsTheSplashFirst() {
		// Created only: start-up's answers, which replace the splash, come later on the main looper.
		AppBoxActivity activity = Robolectric.buildActivity(AppBoxActivity.class).create().get();
		activity.getSupportFragmentManager().executePendingTransactions();

		assertTrue(activity.getSupportFragmentManager()
				.findFragmentByTag("com.obvanex.gameo.FRAGMENT_INIT_TAG") instanceof InitDataFragment);
	}
}
