/*
 * Checks that the game box background view, once it is an activity's content, shows its rate-us
 * button visible and in the bold condensed font from the app's assets, and that clicking it opens
 * the app's Play Store details page.
 */
package com.obvanex.gameo.ui.views;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.testing.ComponentHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowLegacyTypeface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GameBoxBackgroundViewTest extends AppTestCase {

	@Test
	public void rateUsButtonInItsFontOpensTheAppsStorePage() {
		FragmentActivity activity = ComponentHost.activity();
		GameBoxBackgroundView background = new GameBoxBackgroundView(activity, null);
		// Attaching the view as the activity's content places it in a window the way the app does
		// before the button is looked up and clicked.
		activity.setContentView(background);
		Button rateUs = (Button) background.findViewById(R.id.gameBoxBG_rateUsButton);
		// the button takes the font that its layout names, from the app's assets
		assertEquals("fonts/DejaVuSansCondensed-Bold.ttf",
				((ShadowLegacyTypeface) shadowOf(rateUs.getTypeface())).getFontDescription().getFamilyName());
		assertEquals(View.VISIBLE, rateUs.getVisibility());

		rateUs.performClick();
		// Robolectric starts no activity here; it records the intent and getNextStartedActivity
		// hands it back, or null when nothing was started.
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.obvanex.gameo.gamebox", page.getDataString());
	}
}
