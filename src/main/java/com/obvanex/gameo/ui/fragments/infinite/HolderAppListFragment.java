/*
 * Loads the pages of one app holder, whose id and tab title come from the fragment arguments.
 */
package com.obvanex.gameo.ui.fragments.infinite;

import com.ironsource.hoolappapis.objects.ApiObject;

public abstract class HolderAppListFragment<K extends ApiObject> extends BaseAppListFragment<K> {

    @Override
    protected void loadPage() {
        // Needs arguments set before loading. A missing holder id reads as 0.
        requestApps(getArguments().getInt("com.obvanex.gameo.ARG_APPS_HOLDER_ID"), offset,
                            pageSize);
    }

    protected abstract void requestApps(int id, Integer offset, int size);

    @Override
    public String getTitle() {
        return getArguments().getString("com.obvanex.gameo.ARG_TITLE");
    }
}
