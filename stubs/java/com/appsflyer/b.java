/*
 * Stand-in for the AppsFlyer attribution SDK's static API, whose obfuscated form the app calls and
 * no registry serves. Plain: it keeps nothing and sends nothing; each call only writes a debug
 * log line, so that the app's attribution calls can be seen to happen.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class b {
    private static final String TAG = "AppsFlyerStandIn";

    /** The app's own user id. */
    public static void c(String userId) {
        Log.d(TAG, "user id given, not kept");
    }

    /** The currency of reported revenue. */
    public static void d(String currencyCode) {
        Log.d(TAG, "currency given, not kept");
    }

    /** The user's e-mail address. */
    public static void b(String email) {
        Log.d(TAG, "user e-mail given, not kept");
    }

    /** Starts tracking the app's sessions. */
    public static void a(Context context) {
        Log.d(TAG, "tracking start, nothing sent");
    }

    /** An in-app event with its value. */
    public static void a(Context context, String eventName, String eventValue) {
        Log.d(TAG, "in-app event " + eventName + " = " + eventValue + ", nothing sent");
    }
}
