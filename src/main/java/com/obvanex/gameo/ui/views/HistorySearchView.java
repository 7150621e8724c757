/*
 * A SearchView that offers past queries as drop-down suggestions. initView loads the saved history
 * list from a PreferenceStore into an ArrayAdapter on the inner auto-complete field. It also
 * installs HistorySearchQueryListener as the only listener the superclass receives. Caller
 * listeners are stored in queryListener instead. clearHistory overwrites the same key with an
 * empty list.
 */
package com.obvanex.gameo.ui.views;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.utils.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class HistorySearchView extends SearchView {
    SearchView.SearchAutoComplete searchAutoComplete;

    PreferenceStore historyStore;
    /**
     * Backed by historyItems itself, so changes to that list show in the suggestions once the
     * adapter is notified.
     */
    ArrayAdapter<String> historyAdapter;
    List<String> historyItems;
    SearchView.OnQueryTextListener queryListener;
    SearchView.OnQueryTextListener internalQueryListener;

    public HistorySearchView(Context theContext) {
        super(theContext);
        this.initView();
    }

    public HistorySearchView(Context theContext, AttributeSet theAttrs) {
        super(theContext, theAttrs);
        this.initView();
    }


    public static void clearHistory() {
        PreferenceStore historyStore = new PreferenceStore(MainApplication.getAppContext(), "");
        // Only the stored list is replaced. Views already built keep their loaded items until they
        // are created again.
        historyStore.putStringList("com.obvanex.gameo.PREF_SEARCH_HISTORY_ITEMS", new ArrayList<String>());
    }

    @Override
    public void setOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        // Kept aside rather than registered, so the superclass only ever sees
        // internalQueryListener.
        this.queryListener = listener;

        super.setOnQueryTextListener(this.internalQueryListener);
    }

    private void initView() {
        // Assigned first, so any later setOnQueryTextListener call registers a non-null internal
        // listener.
        this.internalQueryListener = new HistorySearchQueryListener(this);

        // The appcompat text field inside the SearchView, which shows the history drop-down.
        this.searchAutoComplete = (SearchAutoComplete) this.findViewById(android.support.v7.appcompat.R.id.search_src_text);

        this.searchAutoComplete.setOnItemClickListener(new HistorySuggestionClickListener(this));

        this.historyStore = new PreferenceStore(MainApplication.getAppContext(), "");

        // Falls back to a new empty list when nothing has been saved yet.
        this.historyItems = this.historyStore.getStringList("com.obvanex.gameo.PREF_SEARCH_HISTORY_ITEMS", new ArrayList<String>());
        this.historyAdapter = new ArrayAdapter<String>(this.getContext(), R.layout.component_history_search_view_item, R.id.componentHistorySearchViewTV, this.historyItems);
        this.searchAutoComplete.setAdapter(this.historyAdapter);

        this.searchAutoComplete.setThreshold(0);
        int dropdownVerticalOffset = (int) this.getResources().getDimension(R.dimen.autoCompleteTextview_dropDownVerticalOffSet);
        this.searchAutoComplete.setDropDownVerticalOffset(dropdownVerticalOffset);

        // Keeps the field expanded and focused instead of collapsing it to an icon.
        this.setIconifiedByDefault(false);
        this.setQueryHint(MainApplication.getAppContext().getString(R.string.search_title));
        this.requestFocus();
    }

}
