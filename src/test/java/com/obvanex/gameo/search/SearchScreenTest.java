/*
 * Opens SearchActivity after start-up and drives its toolbar search view against the stub server's
 * catalog, reading results through the LoadMoreListView's inner ListView. The tests cover row
 * texts, ratings, the installed mark and icon size; paging until a short page; the no-results
 * image; the footer's retry after the server goes down; the history suggestions and their order;
 * and the closing animations. The helpers map list positions to visible child views and find
 * footer parts by text or class. open() may be called again in a test; it builds a new activity
 * that sees the history saved so far.
 */
package com.obvanex.gameo.search;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.testing.Device;
import com.obvanex.gameo.testing.Views;
import com.obvanex.gameo.ui.activities.SearchActivity;
import com.obvanex.gameo.ui.views.HistorySearchView;
import com.obvanex.gameo.ui.views.LoadMoreListView;
import com.obvanex.gameo.utils.ApplicationInitializer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search screen as a user drives it: a query submitted in the action bar's search view, the
 * results list, its paging and footer, the saved history and its suggestions.
 */
public class SearchScreenTest extends AppTestCase {

	/**
	 * Both fields are replaced on each open(), so the helpers always read the latest screen.
	 */
	private SearchActivity activity;
	private LoadMoreListView results;

	/** Opens search once start-up is done, as the app box does. */
	private HistorySearchView open() throws Exception {
		waitFor(() -> ApplicationInitializer.INSTANCE.isReady());
		activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		results = (LoadMoreListView) activity.findViewById(R.id.searchScreen_resultsLV);
		Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
		// The toolbar menu is built after setup, so the search item is waited for before its
		// action view is read.
		waitFor(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
		return (HistorySearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
	}

	/** The rows of the results, separator header included. */
	private int rows() {
		ListView list = results.getListView();
		// getCount includes header and footer views, which are not results.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private View row(int position) {
		ListView list = results.getListView();
		// getChildAt is indexed from the first visible row and returns null for a row scrolled out
		// of view.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		View view = row.findViewById(id);
		// A hidden field reads as null, as with an installed game's price.
		return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
	}

	/** The footer's retry button, when it shows. */
	private View retry() {
		ArrayList<View> found = new ArrayList<>();
		results.findViewsWithText(found, "Tap to try again", View.FIND_VIEWS_WITH_TEXT);
		// Null when the footer has no retry or does not show it on screen.
		return found.isEmpty() || !found.get(0).isShown() ? null : found.get(0);
	}

	private static List<String> suggestions(SearchView view) {
		// Suggestions are the search box's adapter items, in adapter order.
		ListAdapter adapter = ((AutoCompleteTextView) view.findViewById(android.support.v7.appcompat.R.id.search_src_text)).getAdapter();
		List<String> items = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add((String) adapter.getItem(i));
		}
		return items;
	}

	/** Whether the footer shows its loading indicator. */
	private static boolean progressShown(View view) {
		// The exact-class test skips subclasses of ProgressBar.
		return Views.first(view, found -> found.getClass() == ProgressBar.class && found.isShown()) != null;
	}

	@Test
	public void puzzleShowsTheMatchingGamesAndATapShowsTheId() throws Exception {
		// One puzzle game is installed so its row shows the installed mark.
		Device.install("com.example.bubblevault", "com.example.bubblevault");
		HistorySearchView search = open();

		search.setQuery("puzzle", true);
		// Four rows: the separator plus three games.
		waitFor(() -> rows() == 4);

		assertEquals("Search results", ((TextView) row(0).findViewById(R.id.separatorListItem_nameTV)).getText().toString());
		View first = row(1);
		assertEquals("Cascade Puzzle", text(first, R.id.gameListItem_nameTV));
		assertEquals("Brightfold Games", text(first, R.id.gameListItem_developerTV));
		assertEquals("Free", text(first, R.id.searchListItem_priceTV));
		assertEquals(4.5f, ((RatingBar) first.findViewById(R.id.searchListItem_ratingBar)).getRating(), 0.01f);
		assertEquals("Word Lattice", text(row(2), R.id.gameListItem_nameTV));
		// The installed game's row hides its price and shows the installed icon.
		assertEquals(null, text(row(3), R.id.searchListItem_priceTV));
		assertEquals(View.VISIBLE, row(3).findViewById(R.id.searchListItem_appIsInstalledIV).getVisibility());
		// The first row's icon is asked for at the icon's size, 56 dp.
		waitFor(() -> ImageLoader.getInstance().getMemoryCache().keys().stream()
				.anyMatch(key -> key.startsWith(server.getBaseUrl() + "/icons/orange.png?w=56&h=56_")));

		row(2).findViewById(R.id.gameListItem_mainLayout).performClick();
		// A tap shows the game's package name in a toast.
		assertEquals("com.example.wordlattice", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theEndOfTheListLoadsTheNextPageUntilAShortPage() throws Exception {
		HistorySearchView search = open();
		ListView list = results.getListView();

		// Nine games hold an "e"; pages are five long (remote config).
		search.setQuery("e", true);
		waitFor(() -> rows() >= 6);
		// Six rows: the separator plus a full first page of five.
		assertEquals("the header and a first page that overflows the screen", 6, rows());
		waitFor(() -> {
			// Scrolling near the end is repeated on each poll until the second page arrives: the
			// separator plus all nine games makes 10 rows.
			list.setSelection(list.getCount() - 2);
			return rows() == 10;
		});
		// The new last row may not be laid out yet.
		waitFor(() -> row(9) != null);
		assertEquals("Beat Lantern", text(row(9), R.id.gameListItem_nameTV));

		// The short page ended paging: the end asks for nothing more.
		list.setSelection(list.getCount() - 2);
		// A second past the end of a short page shows no loading indicator and adds no rows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(false, progressShown(list));
		assertEquals(10, rows());
	}

	@Test
	public void noMatchShowsTheNoResultsImage() throws Exception {
		HistorySearchView search = open();
		ImageView image = (ImageView) activity.findViewById(R.id.searchScreen_emptyViewIV);

		search.setQuery("zzz", true);
		// No match hides the list entirely (GONE), not just empties it.
		waitFor(() -> results.getVisibility() == View.GONE);

		assertEquals(R.drawable.search_no_results, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertTrue(activity.findViewById(R.id.searchScreen_emptyViewTV).isShown());
	}

	@Test
	public void aFailedSearchOffersARetryWhoseTapRepeatsIt() throws Exception {
		HistorySearchView search = open();

		// With the server down the search fails.
		stopServer();
		search.setQuery("puzzle", true);
		// The failed request leaves the retry in the footer.
		waitFor(() -> retry() != null);

		// Once it is back, the retry's repeated request answers.
		restartServer();
		retry().performClick();
		waitFor(() -> rows() == 4);
		// Once results load, the retry is gone.
		assertEquals(null, retry());
	}

	@Test
	public void historyKeepsItsOrderWithoutDuplicatesAndASuggestionTapSearchesIt() throws Exception {
		HistorySearchView search = open();
		for (String query : new String[] { "puzzle", "dash", "puzzle" }) {
			search.setQuery(query, true);
			// Each search finishes before the next, so all three queries are recorded in order.
			waitFor(() -> rows() > 0);
		}

		HistorySearchView again = open();
		// The repeated "puzzle" appears once, at the front, as the latest query.
		assertEquals(Arrays.asList("puzzle", "dash"), suggestions(again));

		AutoCompleteTextView box = (AutoCompleteTextView) again.findViewById(android.support.v7.appcompat.R.id.search_src_text);
		box.showDropDown();
		// The suggestion dropdown is the app's most recent list popup.
		ListView dropDown = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
		waitFor(() -> dropDown.getChildCount() == 2);
		// Tapping the second suggestion searches "dash", which gives the separator plus one game.
		shadowOf(dropDown).performItemClick(1);
		waitFor(() -> rows() == 2);
		assertEquals("Dune Dash", text(row(1), R.id.gameListItem_nameTV));
		// A search from a suggestion moves that query to the front of the history.
		assertEquals(Arrays.asList("dash", "puzzle"), suggestions(open()));
	}

	@Test
	public void upAndBackCloseTheScreenWithItsSlide() throws Exception {
		open();
		shadowOf(activity).clickMenuItem(android.R.id.home);
		// Up finishes the screen with the top slide in and slide out.
		assertTrue(activity.isFinishing());
		assertEquals(R.anim.search_slide_in_from_top, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.search_slide_out_from_top, shadowOf(activity).getPendingTransitionExitAnimationResourceId());

		open();
		activity.onBackPressed();
		// Back also finishes the screen with the top slide out.
		assertTrue(activity.isFinishing());
		assertEquals(R.anim.search_slide_out_from_top, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
	}
}
