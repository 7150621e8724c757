/*
 * Hosts a tabbed pager of app-list pages. A subclass builds the pages through createAdapter. The
 * index of the selected page lives in currentPosition. GridPageChangeListener writes that index
 * and tracks the page's screen. The index is saved in the instance state and read back when the
 * view is rebuilt. The tab strip gets its page listener at creation, but it is linked to the pager
 * only after its first layout, in TabStripLayoutCallback, because the layout decision depends on
 * the measured tab widths.
 */
package com.obvanex.gameo.ui.fragments.infinite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvanex.gameo.events.LayoutHelper;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.utils.PagerSlidingTabStrip;
import com.obvanex.gameo.utils.SystemBarsHelper;

import java.util.ArrayList;

/**
 * Abstract grid screen. Subclasses decide which pages exist by returning a filled
 * AppGridPagerAdapter from createAdapter.
 */
public abstract class AppGridFragment extends Fragment {

    /**
     * Bundle key under which currentPosition is saved and restored.
     */
    private static final String CURRENT_POSITION = "CurrentPosition";

    private ViewPager.SimpleOnPageChangeListener pageListener;

    protected ViewPager pager;
    /**
     * Package-private so TabStripLayoutCallback can read the strip once it has been laid out.
     */
    PagerSlidingTabStrip tabStrip;

    /**
     * Index of the selected page. GridPageChangeListener writes it directly, and
     * onSaveInstanceState persists it. It is 0 on a fresh start.
     */
    int currentPosition;

    /**
     * Restores the saved page index, inflates the layout, creates the adapter and wires the pager
     * and tab strip. The adapter must already hold more than currentPosition pages, because the
     * listener fetches that page straight away. With an empty adapter, getItem(0) would throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Restore current position
        if (savedInstanceState != null)
            currentPosition = savedInstanceState.getInt(CURRENT_POSITION, 0);
        else
            currentPosition = 0;


        //Inflate the view
        View v = inflater.inflate(R.layout.fragment_infinity_app_grid, container, false);
        SystemBarsHelper.setup(this, v, true, true, R.color.screen_infinityAppGrid_toolbar, R.color.screen_infinityAppGrid_statusBar);

        // Create the pager adapter
        AppGridPagerAdapter<?> adapter = this.createAdapter();

        // Initialize the tab strip and pager properties
        this.pager = (ViewPager)v.findViewById(R.id.infinityAppGrid_pager);
        // Keeps the configured number of pages on each side of the current one alive, so swiping
        // back does not recreate their lists.
        this.pager.setOffscreenPageLimit(this.getResources().getInteger(R.integer.infiniteAppsTabs_offScreenCacheNumber));
        this.pager.setAdapter(adapter);

        // The listener is kept in a field and shared by the direct call below and the tab strip.
        this.pageListener = new GridPageChangeListener(this, adapter);
        // Invoked by hand because the pager does not report the page it shows at start. This
        // records the restored index and tracks that page's screen once.
        this.pageListener.onPageSelected(this.currentPosition);

        this.tabStrip = (PagerSlidingTabStrip)v.findViewById(R.id.infinityAppGrid_tabStrip);
        // The listener is given to the tab strip rather than to the pager.
        this.tabStrip.setOnPageChangeListener(this.pageListener);

        // Must run after the strip and pager are assigned, since the layout callback reads both
        // fields.
        this.setupTabStrip();

        // Return the view
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the selected index after the superclass has saved its own state.
        savedInstanceState.putInt(CURRENT_POSITION, this.currentPosition);
    }

    protected abstract AppGridPagerAdapter<?> createAdapter();

    //region Tabs

    private void setupTabStrip() {
        // Deferred until the strip has been measured, because the callback compares the summed tab
        // widths with the strip's width.
        LayoutHelper.onNextLayout(this.tabStrip, new TabStripLayoutCallback(this));
    }

    //endregion
    //region Pager Adapter

    public static abstract class AppGridPagerAdapter<K extends BaseAppListFragment<?>> extends FragmentPagerAdapter {

        /**
         * Page fragments in tab order. A position passed to the pager maps straight to an index
         * here.
         */
        private ArrayList<K> items;

        public AppGridPagerAdapter(FragmentManager fm) {
            super(fm);
            this.items = new ArrayList<K>();
        }

        @Override
        public android.support.v4.app.Fragment getItem(int i) {
            // Returns the held instance, so the same fragment object comes back for a given
            // position. An index outside the list throws.
            return this.items.get(i);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab label comes from the page fragment's own getTitle.
            return this.itemAt(position).getTitle();
        }

        /**
         * Appends a page at the end. Subclasses must add every page before the adapter is handed
         * to the pager.
         */
        protected void addItem(K item) {
            this.items.add(item);
        }

        protected K itemAt(int index) {
            return this.items.get(index);
        }
    }
}
