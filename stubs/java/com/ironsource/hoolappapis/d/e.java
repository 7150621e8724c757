/*
 * Stand-in for the catalog API SDK, which no registry serves; written from the app's calls.
 */
package com.ironsource.hoolappapis.d;

import android.os.AsyncTask;
import android.os.Looper;

/**
 * Thread helpers.
 */
public class e {
    /** Whether the caller runs on the main thread. */
    public static boolean a() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs the task on the thread pool, so that tasks don't wait for each other. */
    @SafeVarargs
    public static <P> void a(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
