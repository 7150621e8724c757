/*
 * Drives the preference-based settings screen through its list view, the way a tap reaches a
 * preference. It checks the version summaries, and that the checkboxes write through to
 * `RemoteConfig` or to the default shared preferences and survive a reopen. It also checks that
 * clearing history empties the stored search list and that the terms entry opens the terms page on
 * the stub server.
 */
package com.obvanex.gameo.settings;

import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.remoteconfig.RemoteConfig;
import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.ui.activities.SettingsActivity;
import com.obvanex.gameo.ui.activities.SettingsActivity.ESettingsKeys;
import com.obvanex.gameo.utils.prefs.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsActivityTest extends AppTestCase {

	/**
	 * The key under which search history is kept as a string list in a `PreferenceStore` opened
	 * with an empty name; the test seeds and reads it there.
	 */
	private static final String HISTORY = "com.obvanex.gameo.PREF_SEARCH_HISTORY_ITEMS";

	@Test
	public void settingsShowTheVersionsAndTheBoxesRoundTripThroughRemoteConfig() {
		SettingsActivity activity = open();
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
		assertEquals("Settings", toolbar.getTitle());
		// The version code shows as "1", and the name shows as "Version 1.0", with a prefix before
		// the raw name.
		assertEquals("1", summary(activity, ESettingsKeys.VERSION_CODE));
		assertEquals("Version 1.0", summary(activity, ESettingsKeys.VERSION_NAME));
		assertTrue(box(activity, ESettingsKeys.ENABLE_SOUNDS).isChecked());
		assertTrue(box(activity, ESettingsKeys.APP_INSTALLED_FLOATING_WINDOW).isChecked());

		// Each tap toggles one box from its default: sounds and the floating window write to
		// `RemoteConfig`, and the notifications box writes only to default shared preferences.
		click(activity, ESettingsKeys.ENABLE_SOUNDS);
		click(activity, ESettingsKeys.APP_INSTALLED_FLOATING_WINDOW);
		click(activity, ESettingsKeys.NOTIFICATIONS_CATS_AND_CHARTS);
		assertFalse(RemoteConfig.getInstance().isSoundEffectEnabled());
		assertFalse(RemoteConfig.getInstance().isAppInstallFloatingWindowEnabled());
		// The default of true means a key that was never written would fail this check, so the tap
		// must actually have stored false.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity)
				.getBoolean(ESettingsKeys.NOTIFICATIONS_CATS_AND_CHARTS.getKey(), true));

		// The up button is found by type among the toolbar's children, and every `ImageButton`
		// there is clicked; the activity must then be finishing.
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			View child = toolbar.getChildAt(i);
			if (child instanceof ImageButton) {
				child.performClick();
			}
		}
		assertTrue(activity.isFinishing());

		// A fresh activity must show both boxes unchecked, so the taps outlived the first
		// activity.
		SettingsActivity reopened = open();
		assertFalse(box(reopened, ESettingsKeys.ENABLE_SOUNDS).isChecked());
		assertFalse(box(reopened, ESettingsKeys.APP_INSTALLED_FLOATING_WINDOW).isChecked());
	}

	@Test
	public void clearHistoryEmptiesTheSearchHistoryAndEulaOpensTheTermsPage() {
		// Seeds two history entries before the screen opens.
		new PreferenceStore(MainApplication.getAppContext(), "").putStringList(HISTORY, Arrays.asList("puzzle", "racing"));
		SettingsActivity activity = open();

		click(activity, ESettingsKeys.CLEAR_HISTORY);
		// Cleared means an empty list is stored: with a default of null, a removed key would
		// return null and fail this check.
		assertEquals(Collections.emptyList(), new PreferenceStore(MainApplication.getAppContext(), "").getStringList(HISTORY, null));
		assertEquals("Search history cleared", ShadowToast.getTextOfLatestToast());

		click(activity, ESettingsKeys.EULA);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The page is built on the stub server's base URL, which `AppTestCase` sets as a system
		// property before the app starts.
		assertEquals(server.getBaseUrl() + "/legal/terms.html", intent.getDataString());
	}

	private static SettingsActivity open() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Runs the work posted during setup before the test reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String summary(SettingsActivity activity, ESettingsKeys key) {
		// `String.valueOf` turns a missing summary into the text "null" rather than throwing.
		return String.valueOf(activity.findPreference(key.getKey()).getSummary());
	}

	private static CheckBoxPreference box(SettingsActivity activity, ESettingsKeys key) {
		return (CheckBoxPreference) activity.findPreference(key.getKey());
	}

	/** A tap on the row, as the list hands it to the preference screen. */
	private static void click(SettingsActivity activity, ESettingsKeys key) {
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int position = 0; position < adapter.getCount(); position++) {
			// Compares by identity to find the row whose adapter item is this very `Preference`;
			// every matching row is clicked, and one match gives one toggle.
			if (adapter.getItem(position) == activity.findPreference(key.getKey())) {
				list.performItemClick(null, position, adapter.getItemId(position));
			}
		}
	}
}
