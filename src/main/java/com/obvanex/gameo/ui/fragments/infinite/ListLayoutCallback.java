/*
 * Creates a list page's adapter once the list has been measured. It then sizes pages to the
 * visible grid, shows placeholder rows and requests the first page.
 */
package com.obvanex.gameo.ui.fragments.infinite;

import android.view.View;
import android.widget.ListView;

import com.obvanex.gameo.adapters.InfiniteAppListAdapter;
import com.obvanex.gameo.config.AppConfig;
import com.obvanex.gameo.events.LayoutHelper;

class ListLayoutCallback implements LayoutHelper.LayoutCallback {

    final BaseAppListFragment fragment;

    ListLayoutCallback(BaseAppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayout(View layout) {
        // Ignores layout events for any view other than this fragment's list.
        if (fragment.listView == layout) {
            // Setup adapter
            ListView list = fragment.listView.getListView();
            // The adapter needs the list's width, height and horizontal padding to work out
            // columns and rows, which is why it is built only after layout.
            fragment.adapter = new InfiniteAppListAdapter(fragment.getActivity(),
                    layout.getWidth(),
                    layout.getHeight(),
                    list.getPaddingLeft(),
                    list.getPaddingRight());

            int rowItems = fragment.adapter.getColumnCount();
            int pageRowCount = fragment.adapter.getPageRowCount();

            int overLoadFactor = AppConfig.getInstance().getPageOverloadFactor();
            // For example, 4 visible rows times 3 columns times an overload factor of 2 gives 24
            // items per request.
            fragment.pageSize = pageRowCount * rowItems * overLoadFactor;

            fragment.listView.resetLoadingState();
            fragment.listView.setAdapter(fragment.adapter);
            // Rows of placeholders for one page. With the numbers above, 24 / 3 gives 8 rows.
            fragment.adapter.addPlaceholders(fragment.pageSize / rowItems);

            // Request for first page
            fragment.loadPage();
        }
    }
}
