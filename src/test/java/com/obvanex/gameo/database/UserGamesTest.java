/*
 * Covers the processing of the user's games at start-up: installed packages found in the catalog
 * become rows with status 0, the installed-games count goes to Mixpanel, and packages still
 * pending are kept in a preference list that the next start asks for again. It also traces the
 * list rule in updatePendingList case by case, and checks that resuming AppBoxActivity orders
 * games by the device's recent tasks.
 */
package com.obvanex.gameo.database;

import android.app.ActivityManager;
import android.content.Intent;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.appbox.ui.activities.AppBoxActivity;
import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.testing.Device;
import com.obvanex.gameo.utils.ApplicationInitializer;
import com.obvanex.gameo.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserGamesTest extends AppTestCase {

	/**
	 * Preference key of the list of packages still waiting to be processed.
	 */
	private static final String PENDING = "com.obvanex.gameo.PREF_PACKAGES_PENDING_PROCESSING_LIST";

	@Test
	public void firstRunMapsInstalledGamesAndTheNextStartRetriesTheUnknown() throws Exception {
		Device.install("com.example.dunedash", "DuneDash");
		Device.install("com.example.cascadepuzzle", "CascadePuzzle");
		Device.install("com.example.notepilot", "NotePilot");
		Device.install("com.example.unknowngame", "Unknown");
		waitFor(() -> ApplicationInitializer.INSTANCE.isReady());

		assertTrue(Preferences.getInstance().getBoolean("com.obvanex.gameo.usergames.PREF_PROCESSED_USER_GAMES", false));
		// The list comes back sorted by package name, not in install order. notepilot and
		// unknowngame are left out.
		assertEquals(Arrays.asList("com.example.cascadepuzzle", "com.example.dunedash"),
				packages(UserGamesManager.getInstance().getDao().getByStatus(0, true)));
		MixpanelAPI mixpanel = MixpanelAPI.getInstance(RuntimeEnvironment.getApplication(), "stub-mixpanel-token");
		assertEquals(2, mixpanel.getSuperProperties().getInt("Total number of games currently installed"));
		assertTrue(Preferences.getInstance().getList(PENDING, null).contains("com.example.unknowngame"));

		// The next start asks the catalog again for what is pending; a package that failed again leaves the list.
		resetApp();
		((MainApplication) RuntimeEnvironment.getApplication()).onCreate();
		// The restart asks again for unknowngame, which fails again, so it leaves the list and the
		// list ends empty.
		waitFor(() -> Preferences.getInstance().getList(PENDING, null).isEmpty());
	}

	@Test
	public void pendingListKeepsOnlyNewFailures() {
		UserGamesManager manager = UserGamesManager.getInstance();
		Preferences preferences = Preferences.getInstance();

		// With no failures the stored list becomes empty, not null.
		manager.updatePendingList(new String[]{"a"}, null);
		assertEquals(new ArrayList<String>(), preferences.getList(PENDING, null));

		preferences.put(PENDING, (List<String>) null);
		manager.updatePendingList(new String[]{"x"}, Arrays.asList("b", "c"));
		assertEquals(Arrays.asList("b", "c"), preferences.getList(PENDING, null));

		// A null request leaves the list unchanged and ignores the failure "z".
		manager.updatePendingList(null, Arrays.asList("z"));
		assertEquals(Arrays.asList("b", "c"), preferences.getList(PENDING, null));

		preferences.put(PENDING, Arrays.asList("a", "b"));
		// Before the call the list is [a, b]. The request is [b, c, d] and the failures are [b,
		// c]. a was not asked, so it stays. b was already pending and was asked again, so it
		// leaves even though it failed. c is a new failure, so it joins. d succeeded, so it is not
		// added.
		manager.updatePendingList(new String[]{"b", "c", "d"}, Arrays.asList("b", "c"));
		assertEquals(Arrays.asList("a", "c"), preferences.getList(PENDING, null));

		// a was asked again with no failure and leaves; e was never pending, so the list is [c].
		manager.updatePendingList(new String[]{"a", "e"}, null);
		assertEquals(Arrays.asList("c"), preferences.getList(PENDING, null));
	}

	@Test
	public void appBoxResumeOrdersGamesByTheRecentTasks() throws Exception {
		Device.install("com.example.cascadepuzzle", "CascadePuzzle");
		Device.install("com.example.dunedash", "DuneDash");
		waitFor(() -> ApplicationInitializer.INSTANCE.isReady());
		ActivityManager activityManager = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
		// The recent tasks list dunedash first, the opposite of the install order.
		shadowOf(activityManager).setRecentTasks(Arrays.asList(task("com.example.dunedash"), task("com.example.cascadepuzzle")));

		// setup() runs the activity through resume, which reads the recent tasks.
		Robolectric.buildActivity(AppBoxActivity.class).setup();

		UserGameDao dao = UserGamesManager.getInstance().getDao();
		waitFor(() -> dao.getRecentlyRun(0L, null, true).size() == 2);
		assertEquals(Arrays.asList("com.example.dunedash", "com.example.cascadepuzzle"),
				packages(dao.getRecentlyRun(0L, null, true)));
	}

	private static ActivityManager.RecentTaskInfo task(String packageName) {
		ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
		// Each task's base intent points at the package's launcher component, the part the
		// recent-task ordering reads.
		task.baseIntent = new Intent(Intent.ACTION_MAIN).setComponent(Device.launcher(packageName));
		return task;
	}

	private static List<String> packages(List<UserGame> games) {
		List<String> names = new ArrayList<String>();
		for (UserGame game : games) {
			names.add(game.getPackageName());
		}
		return names;
	}
}
