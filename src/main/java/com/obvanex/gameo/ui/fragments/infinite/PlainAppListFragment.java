/*
 * Loads pages without a holder id, passing only the page counter and page size to the subclass
 * request.
 */
package com.obvanex.gameo.ui.fragments.infinite;

import com.ironsource.hoolappapis.objects.ApiObject;

public abstract class PlainAppListFragment<K extends ApiObject> extends BaseAppListFragment<K> {

    @Override
    protected void loadPage() {
        requestApps(this.offset, this.pageSize);
    }

    protected abstract void requestApps(Integer offset, int size);
}
