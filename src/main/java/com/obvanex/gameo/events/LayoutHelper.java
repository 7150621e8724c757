/*
 * Runs a callback once after the view's next global layout pass, through a self-removing
 * GlobalLayoutOnce listener.
 */
package com.obvanex.gameo.events;

import android.view.View;
import android.view.ViewTreeObserver;

public class LayoutHelper {

    public interface LayoutCallback {

        void onLayout(View rootView);

    }

    public static void onNextLayout(View view, LayoutCallback callback) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new GlobalLayoutOnce(view, callback));
    }

}
