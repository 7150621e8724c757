/*
 * Pager grid with exactly two tabs, FREE added before PAID, both listing apps for the same holder
 * id. The ids array travels in the arguments and is converted to Integer objects when the adapter
 * is built.
 */
package com.obvanex.gameo.ui.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.obvanex.gameo.MainApplication;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.ui.fragments.infinite.AppGridFragment;
import com.obvanex.gameo.utils.AppUtils;
import com.ironsource.hoolappapis.objects.mapping.enums.PaidType;

public class PaidTypeGridFragment extends AppGridFragment {
    public static PaidTypeGridFragment newInstance(final int[] appHolderIds) {
        Bundle args = new Bundle();
        args.putIntArray("com.obvanex.gameo.EXTRA_APP_HOLDER_IDS", appHolderIds);

        PaidTypeGridFragment result = new PaidTypeGridFragment();
        result.setArguments(args);

        return result;
    }

    @Override
    protected AppGridPagerAdapter<?> createAdapter() {
        Integer[] appsHolderIds = AppUtils.toIntegerArray(this.getArguments().getIntArray("com.obvanex.gameo.EXTRA_APP_HOLDER_IDS"));
        // Only the first holder id is used; any further ids in the array are ignored.
        return new PaidTypeAdapter(this.getFragmentManager(), appsHolderIds[0]);
    }

    protected static class PaidTypeAdapter extends AppGridPagerAdapter<PaidAppsFragment> {
        public PaidTypeAdapter(final FragmentManager fm, final Integer appsHolderId) {
            super(fm);

            // Titles come from the application context's resources, since this static adapter
            // holds no reference to a fragment or activity.
            Resources res = MainApplication.getAppContext().getResources();

            String freeTitle = res.getString(R.string.infinityAppGrid_topFree);
            this.addPaidTab(PaidType.FREE, appsHolderId, freeTitle);

            String paidTitle = res.getString(R.string.infinityAppGrid_topPaid);
            this.addPaidTab(PaidType.PAID, appsHolderId, paidTitle);
        }

        /**
         * Each tab is a new PaidAppsFragment whose arguments carry its paid type, holder id and
         * title.
         */
        private void addPaidTab(final PaidType paidType, final Integer appsHolderId, final String title) {
            this.addItem(PaidAppsFragment.newInstance(paidType, appsHolderId, title));
        }
    }
}
