/*
 * Checks the action-bar SubscribeButton on the grid screens: taps toggle a subscription in the
 * feed database, other buttons of the same feed follow through a change broadcast, and the
 * explanatory dialog appears only on the first subscription. Its buttons close the dialog or open
 * the settings. Database access goes through call(), which turns the callback-based DbCallbacks
 * methods into blocking calls, so checks of the stored record read its state after the tap.
 */
package com.obvanex.gameo.grid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.obvanex.gameo.feed.EFeedProviderType;
import com.obvanex.gameo.feed.manager.FeedManager;
import com.obvanex.gameo.feed.manager.db.DbCallbacks;
import com.obvanex.gameo.feed.model.SubscriptionDBItem;
import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.ui.activities.CategoriesInfiniteAppsActivity;
import com.obvanex.gameo.ui.activities.ChartsInfiniteAppsActivity;
import com.obvanex.gameo.ui.activities.SettingsActivity;
import com.obvanex.gameo.ui.views.SubscribeButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import static com.obvanex.gameo.grid.GridScreensTest.HOLDER_IDS;
import static com.obvanex.gameo.grid.GridScreensTest.find;
import static com.obvanex.gameo.grid.GridScreensTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SubscribeButtonTest extends AppTestCase {

	private static final EFeedProviderType CHARTS = EFeedProviderType.CHART_APPS;
	private static final EFeedProviderType CATEGORIES = EFeedProviderType.CATEGORY_APPS;

	@Test
	public void aTapUnsubscribesOrSubscribesAndTheFeedsSubscribedButtonsFollow() throws Exception {
		// Only buttons showing a subscription react to the change broadcast: both chart buttons start
		// subscribed.
		SubscribeButtonTest.<SubscriptionDBItem>call(callback -> FeedManager.getInstance().getDbCallbacks().saveSubscription(CHARTS, "6", callback));
		// Both activities show chart 6, which was subscribed before they started.
		SubscribeButton first = button(startChart());
		SubscribeButton second = button(startChart());
		waitFor(() -> "Subscribed".contentEquals(first.getText()) && "Subscribed".contentEquals(second.getText()));

		// Another feed's button, subscribed when it loads; then its record goes behind its back,
		// which only a change broadcast of its own feed would show
		SubscribeButtonTest.<SubscriptionDBItem>call(callback -> FeedManager.getInstance().getDbCallbacks().saveSubscription(CATEGORIES, "11", callback));
		// This category button loads its state before its record is deleted, so it shows
		// Subscribed.
		SubscribeButton other = button(start(CategoriesInfiniteAppsActivity.class, new Intent().putExtra(HOLDER_IDS, new int[] { 11 })));
		waitFor(() -> "Subscribed".contentEquals(other.getText()));
		SubscribeButtonTest.<Boolean>call(callback -> FeedManager.getInstance().getDbCallbacks().deleteSubscription(CATEGORIES, "11", callback));

		// The first tap unsubscribes. The tapped button's text changes at once, and the second
		// button follows later through the broadcast.
		first.performClick();
		assertEquals("Subscribe", first.getText().toString());
		waitFor(() -> "Subscribe".contentEquals(second.getText()));
		assertNull(stored(CHARTS, "6"));

		first.performClick();
		assertEquals("Subscribed", first.getText().toString());
		waitFor(() -> stored(CHARTS, "6") != null);

		// The category record is gone, but no broadcast for that feed was sent, so its button
		// still shows the state it loaded.
		assertEquals("Subscribed", other.getText().toString());
	}

	@Test
	public void theDialogShowsOnTheFirstSubscriptionOnlyAndGotItClosesIt() throws Exception {
		SubscribeButton button = button(startChart());

		button.performClick();
		// With no prior subscription, the first tap subscribes and shows the dialog. The test
		// waits for both the dialog and the stored record.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && stored(CHARTS, "6") != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		find(dialog.getWindow().getDecorView(), "Got it").performClick();
		assertFalse(dialog.isShowing());

		button.performClick();
		waitFor(() -> stored(CHARTS, "6") == null);
		button.performClick();
		waitFor(() -> stored(CHARTS, "6") != null);
		// Unsubscribing and subscribing again shows no second dialog, so only one was ever shown.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void theDialogsSettingsButtonOpensTheSettings() throws Exception {
		Activity activity = startChart();

		button(activity).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Settings").performClick();

		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Pressing Settings also closes the dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static Activity startChart() throws Exception {
		// The sub type "6" matches the holder id, so the button toggles the subscription of chart
		// 6.
		return start(ChartsInfiniteAppsActivity.class, new Intent().putExtra(HOLDER_IDS, new int[] { 6 })
				.putExtra("com.obvanex.gameo.EXTRA_SUBSCRIPTION_SUB_TYPE", "6"));
	}

	/** The action bar's subscribe button, once the menu is made. */
	private static SubscribeButton button(Activity activity) throws Exception {
		// The button appears only after the options menu is made, so the test waits for it in the
		// decor view.
		waitFor(() -> buttonIn(activity.getWindow().getDecorView()) != null);
		return buttonIn(activity.getWindow().getDecorView());
	}

	/**
	 * A depth-first search that returns the first SubscribeButton found, or null when there is
	 * none.
	 */
	private static SubscribeButton buttonIn(View view) {
		if (view instanceof SubscribeButton) {
			return (SubscribeButton) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			SubscribeButton found = buttonIn(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static SubscriptionDBItem stored(EFeedProviderType type, String subType) throws Exception {
		return call(callback -> FeedManager.getInstance().getDbCallbacks().loadSubscription(type, subType, callback));
	}

	/**
	 * Gives the load, save and delete calls of DbCallbacks one shape, so call() can send any of
	 * them.
	 */
	private interface Request<T> {
		void send(DbCallbacks.DataLoadCallback<T> callback);
	}

	/** Sends a request to the feed database and waits for its answer. */
	private static <T> T call(Request<T> request) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		// A separate flag marks that the answer arrived, because the answer itself can be null, as
		// when loadSubscription finds no record.
		boolean[] answered = { false };
		request.send(answer -> {
			result.set(answer);
			answered[0] = true;
		});
		waitFor(() -> answered[0]);
		return result.get();
	}
}
