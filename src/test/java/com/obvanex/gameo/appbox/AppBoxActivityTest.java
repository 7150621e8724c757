/*
 * Each test opens AppBoxActivity through Robolectric with some games installed on the fake device
 * and waits until the pager's first grid has cells. It then acts on views and checks the started
 * intents, the rows of the ad-unit table and the recorded Analytics hits. openBox gives the fake
 * sensor manager an accelerometer when it has none, so the shake test can send it readings.
 */
package com.obvanex.gameo.appbox;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvanex.gameo.appbox.data.AppBoxFeedBuilder.AppDataPage;
import com.obvanex.gameo.appbox.data.AppBoxFeedBuilder.AppDataWrapper;
import com.obvanex.gameo.appbox.ui.activities.AppBoxActivity;
import com.obvanex.gameo.feed.EFeedProviderType;
import com.obvanex.gameo.feed.database.ORMliteDatabaseManager;
import com.obvanex.gameo.feed.items.AdFeedItem;
import com.obvanex.gameo.feed.model.AdUnitShownDBItem;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.testing.AnalyticsHits;
import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.testing.Device;
import com.obvanex.gameo.utils.Preferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app box as the launcher opens it, with the stub server's feeds: its pages, the records and
 * GA hits of what the user sees and presses, and the ways it closes and reloads.
 */
public class AppBoxActivityTest extends AppTestCase {

	/**
	 * Tag under which the box's main fragment is looked up; a shake is seen as a different
	 * fragment under this tag.
	 */
	private static final String MAIN_TAG = "com.obvanex.gameo.FRAGMENT_APP_BOX_TAG";
	/**
	 * One shared sensor object, so the readings built in accelerometer() name the sensor that
	 * openBox registered.
	 */
	private static final Sensor ACCELEROMETER = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	@Before
	public void recordHits() {
		AnalyticsHits.record();
	}

	@Test
	public void boxShowsGamesMixedWithAdsAndRecordsEachPagesImpressionsOnce() throws Exception {
		AppBoxActivity box = openBox("com.example.gridmind", "com.example.turborivets",
				"com.example.bubblevault", "com.example.beatlantern").get();

		// 4 games and the feeds' 5 ads: ads at positions 2 and 5, then after the games.
		assertEquals("GGAGGAAA", kinds(box.getPage(0)));
		// Nine items over pages of eight leave the last ad alone on page 1, which is why the
		// circle indicator shows.
		assertEquals("A", kinds(box.getPage(1)));
		assertEquals(View.VISIBLE, box.findViewById(R.id.appBoxMain_circleIndicator).getVisibility());
		// Only the four ads on page 0 are recorded at first; page 1's ad waits until its page is
		// shown.
		waitFor(() -> records().size() == 4 && AnalyticsHits.count("ea=appbox - impression") == 4);

		ViewPager pager = box.findViewById(R.id.appBoxMain_viewPager);
		pager.setCurrentItem(1);
		waitFor(() -> records().size() == 5);
		// Going back to page 0 and idling a second must add no record, since each page's
		// impressions are saved once.
		pager.setCurrentItem(0);
		idle(1000);
		assertEquals(5, records().size());
		// One page-view hit per page change, two in all.
		assertEquals(2, AnalyticsHits.count("ec=navigation", "ea=app box page viewed"));
		for (AdUnitShownDBItem record : records()) {
			assertEquals(AdUnitShownDBItem.EAdUnitType.APP_BOX, record.getType());
			assertEquals(AdUnitShownDBItem.EState.IMPRESSION, record.getState());
		}
	}

	@Test
	public void adPressRevealsTheIconThenOpensItsStorePageAndSavesThePendingInstall() throws Exception {
		AppBoxActivity box = openBox("com.example.gridmind").get();
		// One game and five ads fit on a single page, so there is no page indicator.
		assertEquals(View.GONE, box.findViewById(R.id.appBoxMain_circleIndicator).getVisibility());
		waitFor(() -> records().size() == 5);

		AppDataPage page = box.getPage(0);
		int index = 0;
		// Looks for the first ad from the MC_APPS feed, since the offer type checked below belongs
		// to that feed.
		while (!(page.get(index).getData() instanceof AdFeedItem
				&& ((AdFeedItem) page.get(index).getData()).getFeedType() == EFeedProviderType.MC_APPS)) {
			index++;
		}
		String pkg = ((AdFeedItem) page.get(index).getData()).getPackageName();
		View cell = cells(box, 0).getChildAt(index);
		TextView ribbon = cell.findViewById(R.id.appBoxApp_ribbonTV);
		assertEquals("", ribbon.getText().toString());

		// The first press only fills the ribbon text and starts nothing; the second press opens
		// the store.
		cell.performClick();
		assertEquals("Get it", ribbon.getText().toString());
		assertNull(shadowOf(box).getNextStartedActivity());

		cell.performClick();
		waitFor(() -> engaged() != null && AnalyticsHits.count("ea=appbox - press") == 1);
		// Pending installs are kept as one JSON object, keyed by package name, whose entry points
		// at the engaged record's id.
		JSONObject pending = new JSONObject(Preferences.getInstance()
				.getString("prefAppsPendingInstallJsonString", "")).getJSONObject(pkg);
		assertEquals(engaged().getId(), pending.getLong("adUnitShownDBId"));
		assertEquals("MOBILECORE", pending.getString("offerType"));
		// The store intent arrives after the press, so the test polls for it before taking the
		// last started activity.
		waitFor(() -> shadowOf(box).peekNextStartedActivity() != null);
		assertEquals("https://play.google.com/store/apps/details?id=" + pkg, lastStarted(box).getDataString());
	}

	@Test
	public void gameTapLaunchesTheGameAndClosesTheBox() throws Exception {
		AppBoxActivity box = openBox("com.example.gridmind").get();

		cells(box, 0).getChildAt(0).performClick();

		assertEquals(new ComponentName("com.example.gridmind", "com.example.gridmind.MainActivity"),
				lastStarted(box).getComponent());
		assertTrue(box.isFinishing());
		waitFor(() -> AnalyticsHits.count("ea=installed app pressed", "el=com.example.gridmind", "cd9=type: new") == 1);
	}

	@Test
	public void moreOpensTheOtherAppOrItsStorePage() throws Exception {
		AppBoxActivity box = openBox().get();
		View more = box.findViewById(R.id.appBoxMain_moreView);

		// Each tap opens one screen.
		more.performClick();
		Intent store = shadowOf(box).getNextStartedActivity();
		assertNull(shadowOf(box).getNextStartedActivity());
		assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.obvanex.gameo&referrer="));

		// Once the package is installed, the same view launches it instead of opening its store
		// page.
		Device.install("com.obvanex.gameo", "com.obvanex.gameo");
		more.performClick();
		Intent launch = shadowOf(box).getNextStartedActivity();
		assertNull(shadowOf(box).getNextStartedActivity());
		assertEquals("com.obvanex.gameo", launch.getComponent().getPackageName());
	}

	@Test
	public void tapOutsideBackAndRotationCloseTheBox() throws Exception {
		AppBoxActivity tapped = openBox().get();
		tapped.findViewById(R.id.appBoxMain_mainLayout).performClick();
		// A tap outside or a back press closes the box after a delay, so isFinishing is false at
		// first and is then polled.
		assertFalse(tapped.isFinishing());
		waitFor(tapped::isFinishing);

		AppBoxActivity backed = openBox().get();
		backed.onBackPressed();
		assertFalse(backed.isFinishing());
		waitFor(backed::isFinishing);

		ActivityController<AppBoxActivity> rotated = openBox();
		Configuration landscape = new Configuration(rotated.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Rotating to landscape finishes the box at once, with no wait.
		rotated.configurationChange(landscape);
		assertTrue(rotated.get().isFinishing());
	}

	@Test
	public void shakeReloadsTheFeed() throws Exception {
		AppBoxActivity box = openBox().get();
		SensorManager sensors = (SensorManager) box.getSystemService(Context.SENSOR_SERVICE);
		Fragment shown = box.getSupportFragmentManager().findFragmentByTag(MAIN_TAG);

		// At rest the accelerometer reads 1 g: no shake.
		shadowOf(sensors).sendSensorEventToListeners(accelerometer(9.81f));
		// A second of idling gives a shake time to act; the same fragment still under the tag
		// means no reload happened.
		idle(1000);
		assertSame(shown, box.getSupportFragmentManager().findFragmentByTag(MAIN_TAG));

		// 30 on z is about three times 9.81, which counts as a shake; the reload shows as a new
		// fragment with a filled grid.
		shadowOf(sensors).sendSensorEventToListeners(accelerometer(30f));
		waitFor(() -> box.getSupportFragmentManager().findFragmentByTag(MAIN_TAG) != shown
				&& cells(box, 0) != null);
	}

	private static ActivityController<AppBoxActivity> openBox(String... games) throws Exception {
		for (String game : games) {
			Device.install(game, game);
		}
		ActivityController<AppBoxActivity> controller = Robolectric.buildActivity(AppBoxActivity.class);
		SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
		// The sensor is added only when it is absent, so a test that calls openBox three times
		// does not register it again.
		if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			shadowOf(sensors).addSensor(ACCELEROMETER);
		}
		// setup() takes the activity through create, start, resume and visible, so the pager can
		// lay out its pages before the wait.
		AppBoxActivity box = controller.setup().get();
		waitFor(() -> cells(box, 0) != null && cells(box, 0).getChildCount() > 0);
		return controller;
	}

	/** The grid of a page; the pager holds its pages' views in page order. */
	private static ViewGroup cells(AppBoxActivity box, int page) {
		ViewPager pager = box.findViewById(R.id.appBoxMain_viewPager);
		// Returns null until the pager has that many child views, so waitFor can poll on it
		// without failing.
		return pager == null || pager.getChildCount() <= page ? null : (ViewGroup) pager.getChildAt(page);
	}

	private static String kinds(AppDataPage page) {
		return page.stream().map(item -> item.getType() == AppDataWrapper.EType.AD_UNIT ? "A" : "G")
				.collect(Collectors.joining());
	}

	private static List<AdUnitShownDBItem> records() throws Exception {
		return ORMliteDatabaseManager.getInstance().getAdUnitShownDao().queryForAll();
	}

	private static AdUnitShownDBItem engaged() throws Exception {
		return ORMliteDatabaseManager.getInstance().getAdUnitShownDao().queryBuilder().where()
				.eq("state", AdUnitShownDBItem.EState.ENGAGED).queryForFirst();
	}

	/** The activity started last; the ones before it are dropped. */
	private static Intent lastStarted(AppBoxActivity box) {
		Intent last = shadowOf(box).getNextStartedActivity();
		// Clearing the queue keeps intents from this call out of later getNextStartedActivity
		// checks.
		shadowOf(box).clearNextStartedActivities();
		return last;
	}

	private static android.hardware.SensorEvent accelerometer(float z) {
		// x and y are zero, so the reading's size is z alone.
		return SensorEventBuilder.newBuilder().setSensor(ACCELEROMETER).setValues(new float[]{0f, 0f, z})
				.setTimestamp(System.nanoTime()).build();
	}

	private static void idle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		// Uses waitFor on a clock condition, so it returns only after ms milliseconds of wall
		// time.
		waitFor(() -> System.currentTimeMillis() > end);
	}
}
