/*
 * Search screen: the search view in the options menu sends queries to startSearch, which clears
 * earlier results, shows progress and sends a paged search request with a fixed set of fields. The
 * request callback and the scroll, load-more, layout and query listeners all receive this
 * fragment. updateEmptyView switches between the watermark, the no-results image and the results
 * list. Views are looked up in onActivityCreated, and the adapter is detached when the view is
 * destroyed.
 */
package com.obvanex.gameo.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import com.obvanex.gameo.adapters.SearchResultsAdapter;
import com.obvanex.gameo.events.LayoutHelper;
import com.obvanex.gameo.flavour.config.FlavourConfig;
import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.remoteconfig.RemoteConfig;
import com.obvanex.gameo.ui.fragments.infinite.TrackedFragment;
import com.obvanex.gameo.ui.views.HistorySearchView;
import com.obvanex.gameo.ui.views.LoadMoreListView;
import com.obvanex.gameo.utils.AppUtils;
import com.obvanex.gameo.utils.SystemBarsHelper;
import com.ironsource.hoolappapis.a.a;
import com.ironsource.hoolappapis.requests.BaseHoolappAPIRequest;

public class SearchFragment extends TrackedFragment {
    /**
     * Field names sent with every request that performSearch makes.
     */
    private final String[] requestFields = new String[]{
            "id",
            "app_id",
            "name",
            "developer",
            "icon",
            "price",
            "rating",
    };
    /* UI */
    private View emptyText;
    private ImageView emptyImage;
    /* Vars */
    private long searchStartTime;
    SearchResultsAdapter resultsAdapter;
    HistorySearchView searchView;
    LoadMoreListView resultsList;
    /**
     * Kept so resetSearch can call its a() before a new query starts; null until the first
     * request.
     */
    BaseHoolappAPIRequest.a currentRequest;
    private String query;
    /**
     * Page number sent with each request; resetSearch sets it back to 0, so a new query always
     * starts at the first page.
     */
    int page;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_search, container, false);
        SystemBarsHelper.setup(this, result, true, true,
                R.color.screen_other_toolbar,
                R.color.screen_other_statusBar);

        return result;
    }

    @Override
    public void onDestroyView() {
        if (this.resultsAdapter != null) {
            this.resultsAdapter.detach();
        }

        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here rather than in onCreateView because setupViews reads getView(), which returns
        // the view only after onCreateView has returned it.
        this.setupViews(this.getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        AppUtils.hideKeyboard(this.searchView);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The menu's action view must be a HistorySearchView, or this cast fails.
        this.searchView = (HistorySearchView) MenuItemCompat.getActionView(searchItem);
        // Stops the keyboard from switching to full-screen extract mode, as it would in landscape.
        this.searchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        this.searchView.setOnQueryTextListener(new SearchQueryListener(this));
    }

    private void setupViews(final Activity activityContext) {
        this.emptyImage = (ImageView) getView().findViewById(R.id.searchScreen_emptyViewIV);
        this.emptyText = getView().findViewById(R.id.searchScreen_emptyViewTV);

        AppUtils.init();
        this.resultsList = (LoadMoreListView) getView().findViewById(R.id.searchScreen_resultsLV);
        this.resultsList.setVisibility(View.GONE);

        this.resultsAdapter = new SearchResultsAdapter(this.getActivity());
        this.resultsList.setAdapter(this.resultsAdapter);

        this.updateEmptyView(EEmptyViewUI.CLEAR);
        this.resultsList.setOnScrollListener(new SearchScrollListener(this));

        LayoutHelper.onNextLayout(
                this.resultsList,
                new SearchAdapterRestorer(this));
        this.resultsList
                .setOnLoadMoreListener(new LoadMoreListener(this));
    }

    final void retrySearch() {
        // Repeats the stored query at the current page without resetting, so results already in
        // the adapter stay.
        this.performSearch(this.query, this.page);
        AppUtils.hideKeyboard(this.searchView);
    }

    private void performSearch(final String query, final int page) {
        this.searchStartTime = System.currentTimeMillis();
        // The number of results per page is read from remote config on every call, so a change
        // applies from the next request; the filter comes from the active flavour config.
        this.currentRequest = a.a()
                .a(page, RemoteConfig.getInstance().getNumSearchResultsPerPage(),
                        null, null, null, this.requestFields, query, FlavourConfig.current.getSearchFilter(), new SearchResultsCallback(this));
    }

    final void logSearchTime() {
        // Milliseconds since the last performSearch call: a start at 1000 and a call at 1450
        // report 450.
        GoogleAnalyticsManager.getInstance().trackTiming("search results",
                System.currentTimeMillis() - this.searchStartTime,
                "total time to search results");
    }

    @Override
    public String getScreenName() {
        return "search";
    }

    @Override
    public boolean isManualTracking() {
        return false;
    }

    final void resetSearch() {
        // Order: page back to 0, adapter and list emptied, then the stored request, if any, gets
        // its a() call.
        this.page = 0;
        this.resultsAdapter.clearItems();
        this.resultsList.reset();

        if (this.currentRequest != null) {
            this.currentRequest.a();
        }
    }

    void updateEmptyView(final EEmptyViewUI state) {
        switch (state) {
            // PROGRESS shares the list branch, so while loading the list itself is shown, with the
            // loading indicator startSearch turned on.
            case PROGRESS:
            case SHOW_LIST_VIEW:
                this.emptyImage.setVisibility(View.GONE);
                this.emptyText.setVisibility(View.GONE);
                this.resultsList.setVisibility(View.VISIBLE);
                break;
            case NO_RESULTS:
                this.emptyImage.setVisibility(View.VISIBLE);
                this.emptyText.setVisibility(View.VISIBLE);
                this.resultsList.setVisibility(View.GONE);
                this.emptyImage.setImageResource(R.drawable.search_no_results);
                break;
            // CLEAR and any unlisted state show the watermark, with the text INVISIBLE so it keeps
            // its space, while NO_RESULTS makes the text visible.
            case CLEAR:
            default:
                this.emptyImage.setVisibility(View.VISIBLE);
                this.emptyText.setVisibility(View.INVISIBLE);
                this.resultsList.setVisibility(View.GONE);
                this.emptyImage.setImageResource(R.drawable.search_watermark);
                break;
        }
    }

    void startSearch(final String searchQuery) {
        // Has to run first: resetSearch zeroes page, so the request below always asks for page 0
        // of the new query.
        this.resetSearch();

        this.query = searchQuery;
        this.resultsList.showLoading();
        this.updateEmptyView(EEmptyViewUI.PROGRESS);
        this.performSearch(this.query, this.page);
    }

    public static enum EEmptyViewUI {
        CLEAR,
        PROGRESS,
        NO_RESULTS,
        SHOW_LIST_VIEW
    }
}
