/*
 * One list of apps for a single holder id filtered by paid type; the paid type, title and holder
 * id travel in the fragment arguments, and both the request and the screen name read them back
 * from there.
 */
package com.obvanex.gameo.ui.fragments;

import android.os.Bundle;

import com.obvanex.gameo.ui.fragments.infinite.HolderAppListFragment;
import com.ironsource.hoolappapis.a.a;
import com.ironsource.hoolappapis.objects.f;
import com.ironsource.hoolappapis.objects.mapping.enums.PaidType;

import java.text.MessageFormat;

public class PaidAppsFragment extends HolderAppListFragment<f> {
    public static PaidAppsFragment newInstance(final PaidType paidType, final int appsHolderId, final String title) {
        Bundle args = new Bundle();
        args.putSerializable("com.obvanex.gameo.ARG_PAID_TYPE", paidType);
        args.putString("com.obvanex.gameo.ARG_TITLE", title);
        args.putInt("com.obvanex.gameo.ARG_APPS_HOLDER_ID", appsHolderId);

        PaidAppsFragment result = new PaidAppsFragment();
        result.setArguments(args);

        return result;
    }

    @Override
    protected void requestApps(final int holderId, final Integer startIndex, final int limit) {
        PaidType paidType = (PaidType) this.getArguments().getSerializable("com.obvanex.gameo.ARG_PAID_TYPE");

        // The paid type is reread from the arguments on every request, so it survives fragment
        // recreation; the start index is wrapped in a one-element array.
        a.a().a(holderId, limit, new Integer[]{startIndex}, null, null, paidType, this.getRequestedFields(), this.loader);
    }

    @Override
    public String getScreenName() {
        PaidType paidType = (PaidType) this.getArguments().getSerializable("com.obvanex.gameo.ARG_PAID_TYPE");
        int appsHolderId = this.getArguments().getInt("com.obvanex.gameo.ARG_APPS_HOLDER_ID");
        f[] categories = a.a().b().b(appsHolderId);

        // Doubled single quotes are MessageFormat's escape for a literal quote, so the result
        // reads infinity grid - 'X' - 'FREE'; "N/A" takes the first slot when the lookup returns
        // an empty array.
        return MessageFormat.format("infinity grid - ''{0}'' - ''{1}''",
                categories.length > 0 ? categories[0].b() : "N/A", paidType.name());
    }
}
