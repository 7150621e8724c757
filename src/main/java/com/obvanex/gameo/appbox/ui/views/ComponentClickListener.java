/*
 * Forwards a tile click to the component's onItemClick with the activity captured when the tile
 * was built. Being in the same package lets it call that protected method.
 */
package com.obvanex.gameo.appbox.ui.views;

import android.app.Activity;
import android.view.View;

class ComponentClickListener implements View.OnClickListener {
    final BaseAppBoxViewComponent component;
    final Activity activity;

    ComponentClickListener(BaseAppBoxViewComponent component, Activity activity) {
        this.component = component;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        component.onItemClick(activity);
    }
}
