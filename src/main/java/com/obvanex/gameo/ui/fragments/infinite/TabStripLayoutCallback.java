/*
 * Finishes tab strip setup after its first layout. When all tabs together are narrower than the
 * strip, they are stretched to fill it, and the strip is then bound to the grid's pager.
 */
package com.obvanex.gameo.ui.fragments.infinite;

import android.view.View;
import android.view.ViewGroup;

import com.obvanex.gameo.events.LayoutHelper;

class TabStripLayoutCallback implements LayoutHelper.LayoutCallback {

    final AppGridFragment grid;

    TabStripLayoutCallback(AppGridFragment grid) {
        this.grid = grid;
    }

    @Override
    public void onLayout(View layout) {
        // Ignores layout events from any view other than the grid's tab strip.
        if (this.grid.tabStrip == layout) {
            // Initialize tab strip after adding all to calculate total width
            ViewGroup tabsContainer = this.grid.tabStrip.getTabsContainer();

            int totalWidth = 0;
            for (int i = 0; i < tabsContainer.getChildCount(); i++)
                totalWidth += tabsContainer.getChildAt(i).getMeasuredWidth();

            int layoutWidth = layout.getWidth();

            // For example, tabs measuring 120 and 140 px in a 400 px strip sum to 260, so they
            // expand. A sum of 500 keeps their natural widths.
            if (totalWidth < layoutWidth)
                this.grid.tabStrip.setShouldExpand(true);

            this.grid.tabStrip.setViewPager(this.grid.pager);
        }
    }
}
