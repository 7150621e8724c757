/*
 * Checks the chart notification that start-up posts: its title, text, and a tap intent that opens
 * the charts screen with holder id 8. After the notifications-off setting is written, a new init
 * posts nothing.
 */
package com.obvanex.gameo.notifications;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.ui.activities.ChartsInfiniteAppsActivity;
import com.obvanex.gameo.utils.ApplicationInitializer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NotificationManagerTest extends AppTestCase {

	@Test
	public void chartNotificationIsPostedWithItsTextUnlessSwitchedOff() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		android.app.NotificationManager system = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager posted = shadowOf(system);
		waitFor(() -> ApplicationInitializer.INSTANCE.isReady());

		// Exactly one notification is posted by the time start-up is ready.
		assertEquals(1, posted.size());
		Notification notification = posted.getAllNotifications().get(0);
		assertEquals("Top grossing", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("See the games that earn the most", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ChartsInfiniteAppsActivity.class.getName(), tap.getComponent().getClassName());
		// The tap intent carries the holder ids as an int array, here only 8.
		assertArrayEquals(new int[] { 8 }, tap.getIntArrayExtra("com.obvanex.gameo.EXTRA_APP_HOLDER_IDS"));

		// Cleared first so the count below shows only what the second init posts.
		system.cancelAll();
		// commit() writes synchronously, so init reads the switched-off value.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("settingsNotifications_chartsAndCats", false).commit();
		NotificationManager.getInstance().init(app);
		assertEquals(0, posted.size());
	}
}
