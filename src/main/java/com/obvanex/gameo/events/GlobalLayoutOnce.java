/*
 * Global layout listener that removes itself on its first call and only then passes the view to
 * the callback, so the callback runs for one layout pass.
 */
package com.obvanex.gameo.events;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.obvanex.gameo.utils.AppUtils;

final class GlobalLayoutOnce implements ViewTreeObserver.OnGlobalLayoutListener {

    final View view;
    final LayoutHelper.LayoutCallback callback;

    GlobalLayoutOnce(View view, LayoutHelper.LayoutCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        ViewTreeObserver observer = view.getViewTreeObserver();
        // API 16 and up use removeOnGlobalLayoutListener, while older devices have only
        // removeGlobalOnLayoutListener.
        if(AppUtils.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            observer.removeOnGlobalLayoutListener(this);
        } else {
            observer.removeGlobalOnLayoutListener(this);
        }
        callback.onLayout(view);
    }
}
