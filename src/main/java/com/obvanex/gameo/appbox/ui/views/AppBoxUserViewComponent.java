/*
 * Shows a game installed on the device, loading its icon by package name. A click opens that
 * package with the wrapper type's label as the analytics source, then finishes the activity passed
 * in.
 */
package com.obvanex.gameo.appbox.ui.views;

import android.app.Activity;

import com.obvanex.gameo.database.UserGame;
import com.obvanex.gameo.utils.AnalyticsParams;
import com.obvanex.gameo.utils.AppImageLoader;
import com.obvanex.gameo.utils.DebugLog;
import com.obvanex.gameo.utils.Navigator;

public class AppBoxUserViewComponent extends BaseAppBoxViewComponent<UserGame> {

    public AppBoxUserViewComponent(Activity activity, int thumbnailSize) {
        super(activity, thumbnailSize);
    }

    @Override
    public void setIconIV(UserGame item) {
        AppImageLoader.getInstance().displayAppIcon(item.getPackageName(), iconView, getPlaceHolderResId());
    }

    @Override
    protected void onItemClick(Activity activity) {
        DebugLog.trace();

        AnalyticsParams params = new AnalyticsParams().setSource(appDataWrapper.getType().getLabel());
        Navigator.openPackage(activity, appDataWrapper.getData().getPackageName(), params);
        activity.finish();
    }
}
