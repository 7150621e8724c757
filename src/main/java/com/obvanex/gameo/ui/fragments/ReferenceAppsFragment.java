/*
 * One list of apps for a single reference holder id, stored with its title in the fragment
 * arguments. requestApps passes the id, limit and start index on, and getScreenName builds the
 * screen name from the first record the lookup returns for that id.
 */
package com.obvanex.gameo.ui.fragments;

import android.os.Bundle;

import com.obvanex.gameo.ui.fragments.infinite.HolderAppListFragment;
import com.ironsource.hoolappapis.a.a;
import com.ironsource.hoolappapis.objects.g;

import java.text.MessageFormat;

public class ReferenceAppsFragment extends HolderAppListFragment<g> {
    public static ReferenceAppsFragment newInstance(final Integer referenceHolderId, final String title) {
        Bundle args = new Bundle();
        args.putInt("com.obvanex.gameo.ARG_APPS_HOLDER_ID", referenceHolderId);
        args.putString("com.obvanex.gameo.ARG_TITLE", title);

        ReferenceAppsFragment result = new ReferenceAppsFragment();
        result.setArguments(args);

        return result;
    }

    @Override
    protected void requestApps(final int holderId, final Integer startIndex, final int limit) {
        a.a().b(holderId, limit, new Integer[]{startIndex},
                null, null, null, this.getRequestedFields(), this.loader);
    }

    @Override
    public String getScreenName() {
        int referenceHolderId = this.getArguments().getInt("com.obvanex.gameo.ARG_APPS_HOLDER_ID");
        g[] charts = a.a().b().a(referenceHolderId);

        // An empty lookup result falls back to "N/A"; the doubled quotes are MessageFormat's
        // escape for a literal quote, giving infinity grid - 'X'.
        return MessageFormat.format("infinity grid - ''{0}''",
                charts.length > 0 ? charts[0].b() : "N/A");
    }
}
