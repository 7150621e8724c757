/*
 * Checks the promo header. Beside the box app (the test's own package) it has no children. Once
 * that package is removed, it shows an installed game's icon, tagged with the game's package name,
 * and a click opens the store page of the box app.
 */
package com.obvanex.gameo.ui.views;

import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.testing.ComponentHost;
import com.obvanex.gameo.testing.Device;
import com.obvanex.gameo.utils.ApplicationInitializer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AppBoxPromoHeaderTest extends AppTestCase {

	@Test
	public void promoIsOffBesideTheBoxAppAndElsewhereShowsAnInstalledGameAndOpensTheBoxAppsPage() throws Exception {
		// The label is the package name itself, and the install time is now.
		Device.install("com.example.dunedash", "com.example.dunedash", System.currentTimeMillis());
		waitFor(ApplicationInitializer.INSTANCE::isReady);
		FragmentActivity activity = ComponentHost.activity();
		// The test's own package is still installed here, which leaves the header empty.
		assertEquals(0, new AppBoxPromoHeader(activity).getChildCount());

		// an app of the family that runs without the box app
		shadowOf(activity.getPackageManager()).removePackage(activity.getPackageName());
		AppBoxPromoHeader header = new AppBoxPromoHeader(activity);
		ImageView icon = (ImageView) header.findViewById(R.id.appboxPromo_appInBoxIV);
		// The icon's tag becomes the game's package name once loading ends, so the looper runs
		// until it matches.
		waitFor(() -> "com.example.dunedash".equals(icon.getTag()));

		header.performClick();
		// The link names the box app's package, not the installed game's.
		assertEquals("https://play.google.com/store/apps/details?id=com.obvanex.gameo.gamebox",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
