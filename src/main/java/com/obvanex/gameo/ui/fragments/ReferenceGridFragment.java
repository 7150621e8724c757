/*
 * Pager grid with one tab per record returned for the given holder ids; each tab lists the apps
 * for its id and is titled with the chart name HoolappRefDataUtil derives from the record.
 */
package com.obvanex.gameo.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.obvanex.gameo.ui.fragments.infinite.AppGridFragment;
import com.obvanex.gameo.utils.AppUtils;
import com.obvanex.gameo.utils.HoolappRefDataUtil;
import com.ironsource.hoolappapis.a.a;
import com.ironsource.hoolappapis.objects.g;

public class ReferenceGridFragment extends AppGridFragment {
    public static ReferenceGridFragment newInstance(final int[] appHolderIds) {
        Bundle args = new Bundle();
        args.putIntArray("com.obvanex.gameo.EXTRA_APP_HOLDER_IDS", appHolderIds);

        ReferenceGridFragment result = new ReferenceGridFragment();
        result.setArguments(args);

        return result;
    }

    @Override
    protected AppGridPagerAdapter<?> createAdapter() {
        Integer[] appsHolderIds = AppUtils.toIntegerArray(this.getArguments().getIntArray("com.obvanex.gameo.EXTRA_APP_HOLDER_IDS"));
        return new ReferenceAdapter(this.getFragmentManager(), appsHolderIds);
    }

    protected static class ReferenceAdapter extends AppGridPagerAdapter<ReferenceAppsFragment> {
        public ReferenceAdapter(final FragmentManager fm, final Integer[] appsHolderIds) {
            super(fm);

            // One lookup with all ids at once; results are paired with ids by position, so ids [7,
            // 9] returning two records give tab 0 for id 7 and tab 1 for id 9.
            g[] charts = a.a().b().a(appsHolderIds);

            // An empty result adds no tabs at all.
            if (charts.length > 0) {
                for (int i = 0; i < charts.length; i++) {
                    String title = HoolappRefDataUtil.getChartName(charts[i]);
                    this.addReferenceTab(appsHolderIds[i], title);
                }
            }
        }

        private void addReferenceTab(final Integer appsHolderId, final String title) {
            this.addItem(ReferenceAppsFragment.newInstance(appsHolderId, title));
        }
    }
}
