/*
 * Base for one infinitely scrolling page of app rows. onCreateView prepares the list, resets the
 * page counter and defers adapter creation to the list's first layout. ListLayoutCallback then
 * computes pageSize and requests page 0. LoadMoreListener asks for the next page on demand.
 * ListLoadCallback appends each result and advances offset. Subclasses supply loadPage, the title
 * and the screen name.
 */
package com.obvanex.gameo.ui.fragments.infinite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvanex.gameo.adapters.InfiniteAppListAdapter;
import com.obvanex.gameo.events.LayoutHelper;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.ui.views.LoadMoreListView;
import com.ironsource.hoolappapis.api.callback.ApiCallback;
import com.ironsource.hoolappapis.objects.ApiObject;
import com.ironsource.hoolappapis.objects.ApiResultPage;

import java.util.List;

/**
 * K is the API object type of the pages that loader receives.
 */
public abstract class BaseAppListFragment<K extends ApiObject> extends TrackedFragment {

    LoadMoreListView listView;
    /**
     * Created in ListLayoutCallback once the list has a size, so it stays null until the first
     * layout.
     */
    InfiniteAppListAdapter adapter;

    /**
     * Page counter rather than an item offset. It is set to 0 in setupList, and ListLoadCallback
     * adds 1 for each non-empty result. It is null before onCreateView.
     */
    protected Integer offset;
    /**
     * Items requested per page, computed from the measured grid in ListLayoutCallback. It is 0
     * until then.
     */
    protected int pageSize;

    protected ApiCallback<List<ApiResultPage<K>>> loader;

    public BaseAppListFragment() {
        // Every fragment gets its own ListLoadCallback bound to itself, so results always update
        // this fragment's list and counter.
        this.loader = new ListLoadCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Create the view
        View v = inflater.inflate(R.layout.fragment_infinite_app_list, container, false);

        // Setup list
        this.listView = (LoadMoreListView) v.findViewById(R.id.infinite_appLV);
        this.listView.prepare();
        // Runs after prepare, so the load-more listener and layout callback attach to a ready
        // list.
        this.setupList();

        // Return view
        return v;
    }

    @Override
    public void onDestroyView() {

        // Detach adapter, so it can recycle app item components
        if (this.adapter != null)
            this.adapter.detach();

        // Call super implementation
        super.onDestroyView();
    }

    private void setupList() {
        // Restarts paging from the first page whenever the view is recreated.
        this.offset = 0;

        LayoutHelper.onNextLayout(this.listView, new ListLayoutCallback(this));

        // Further pages are requested only through this listener, which calls loadPage with the
        // current offset.
        this.listView.setOnLoadMoreListener(new LoadMoreListener(this));
    }

    /**
     * Must request the page at offset with pageSize items.
     */
    protected abstract void loadPage();

    public abstract String getTitle();

    protected String[] getRequestedFields() {
        return new String[] {
            "", "app_id", "icon",
            "price"
        };
    }

    @Override
    public boolean isManualTracking() {
        // Returning true stops onResume from tracking. GridPageChangeListener tracks these pages
        // when they are selected instead.
        return true;
    }
}
