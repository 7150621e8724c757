/*
 * Puts installed packages on the fake device, shows UserGamesAdapter in a ListView once start-up
 * is done, and reads each row's text back through getView. The checks cover a recently installed
 * section capped at four, an all-games section sorted by name, and a recently played section that
 * appears above them once a package is added to UserGamesManager. They also cover each game row's
 * options popup, whose entries start the rate, share, similar-games and uninstall intents.
 */
package com.obvanex.gameo.adapters;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvanex.gameo.database.UserGamesManager;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.testing.ComponentHost;
import com.obvanex.gameo.testing.Device;
import com.obvanex.gameo.testing.Views;
import com.obvanex.gameo.ui.activities.SimilarGamesActivity;
import com.obvanex.gameo.utils.ApplicationInitializer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UserGamesAdapterTest extends AppTestCase {

	/**
	 * DAY is long so that multiples such as 30 * DAY (2,592,000,000 ms) do not overflow int.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	private FragmentActivity activity;
	private ListView list;
	private UserGamesAdapter adapter;

	/**
	 * Six installed games, five of them installed in the last week, and an installed tool, in a
	 * list: the recently installed section keeps the newest four, as the remote config says.
	 */
	private void showGames() throws Exception {
		long now = System.currentTimeMillis();
		Device.install("com.example.dunedash", "com.example.dunedash", now);
		Device.install("com.example.cascadepuzzle", "com.example.cascadepuzzle", now - DAY);
		Device.install("com.example.wordlattice", "com.example.wordlattice", now - 2 * DAY);
		Device.install("com.example.gridmind", "com.example.gridmind", now - 3 * DAY);
		Device.install("com.example.starhopper", "com.example.starhopper", now - 4 * DAY);
		// Thirty days back is outside the last week, so Pixel Orbit is expected only under All
		// games.
		Device.install("com.example.pixelorbit", "com.example.pixelorbit", now - 30 * DAY);
		// Though installed most recently, this package is absent from every expected section.
		Device.install("com.example.notepilot", "com.example.notepilot", now);
		// the app's screens show the user's games once start-up is done
		waitFor(ApplicationInitializer.INSTANCE::isReady);
		activity = ComponentHost.activity();
		list = new ListView(activity);
		activity.setContentView(list);
		adapter = new UserGamesAdapter(activity);
		list.setAdapter(adapter);
		// 12 rows are two headings, four recent games and six under All games; more than four
		// children shows the list has been laid out.
		waitFor(() -> adapter.getCount() == 12 && list.getChildCount() > 4);
	}

	private List<String> texts() {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			View name = row.findViewById(R.id.gameListItem_nameTV);
			// Game rows have a name view and heading rows a separator name view, so each row
			// contributes one text in adapter order.
			texts.add(((TextView) (name != null ? name : row.findViewById(R.id.separatorListItem_nameTV))).getText().toString());
		}
		return texts;
	}

	@Test
	public void listsRecentlyPlayedRecentlyInstalledAndAllGamesAndATapOpensTheGame() throws Exception {
		showGames();
		List<String> installed = Arrays.asList("Recently installed", "Dune Dash", "Cascade Puzzle", "Word Lattice", "Grid Mind",
				"All games", "Cascade Puzzle", "Dune Dash", "Grid Mind", "Pixel Orbit", "Star Hopper", "Word Lattice");
		// Star Hopper, the oldest of the week's five at four days, drops out of the newest-first
		// recent section; All games runs alphabetically.
		assertEquals(installed, texts());

		// the game just run heads the list once the user's games tell of the change
		UserGamesManager.getInstance().addPackage("com.example.pixelorbit");
		// Two more rows, the Recently played heading and Pixel Orbit, land above the twelve rows
		// that were already there.
		waitFor(() -> adapter.getCount() == 14);
		assertEquals(Arrays.asList("Recently played", "Pixel Orbit"), texts().subList(0, 2));
		assertEquals(installed, texts().subList(2, 14));

		// Row 1 is now Pixel Orbit, so its click must launch that package.
		adapter.getView(1, null, list).findViewById(R.id.gameListItem_mainLayout).performClick();
		assertEquals("com.example.pixelorbit", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void overflowMenuRatesSharesOpensSimilarGamesAndUninstalls() throws Exception {
		showGames();
		// Position 1 is Dune Dash, the first game under Recently installed; position 2 is Cascade
		// Puzzle and position 4 is Grid Mind.
		Intent rate = chooseFromOverflow(1, "Rate");
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.example.dunedash", rate.getDataString());

		// Share goes through a chooser, so the send intent is read from the chooser's
		// EXTRA_INTENT.
		Intent share = chooseFromOverflow(1, "Share").getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Dune Dash https://play.google.com/store/apps/details?id=com.example.dunedash",
				share.getStringExtra(Intent.EXTRA_TEXT));

		Intent similar = chooseFromOverflow(2, "Similar games");
		assertEquals(SimilarGamesActivity.class.getName(), similar.getComponent().getClassName());
		assertEquals("com.example.cascadepuzzle", similar.getStringExtra("com.obvanex.gameo.EXTRA_SIMILAR_GAMES_PACKAGE_NAME"));
		assertEquals("Cascade Puzzle", similar.getStringExtra("com.obvanex.gameo.EXTRA_SIMILAR_GAMES_APP_NAME"));

		Intent uninstall = chooseFromOverflow(4, "Uninstall");
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.gridmind", uninstall.getDataString());
	}

	/** Presses the row's overflow button and the menu entry of that title; gives the started intent. */
	private Intent chooseFromOverflow(int position, String title) {
		// getChildAt counts from the first visible row, so the adapter position is shifted by it.
		ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
		row.findViewById(R.id.userGameListItem_optionsButton).performClick();
		ListView menu = Views.first(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView(),
				view -> view instanceof ListView);
		ListAdapter entries = menu.getAdapter();
		for (int i = 0; i < entries.getCount(); i++) {
			// Entries are matched by their string form, and each entry with that title is clicked.
			if (title.equals(String.valueOf(entries.getItem(i)))) {
				menu.performItemClick(null, i, entries.getItemId(i));
			}
		}
		return shadowOf(activity).getNextStartedActivity();
	}
}
