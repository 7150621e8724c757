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
		AppBoxActivity activity = Robolectric.buildActivity(AppBoxActivity.class).setup().get();

		assertTrue(activity.getSupportFragmentManager()
				.findFragmentByTag("com.obvanex.gameo.FRAGMENT_INIT_TAG") instanceof InitDataFragment);
	}
}
