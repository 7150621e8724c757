/*
 * Stand-in for the catalog API SDK, which no registry serves; written from the app's calls.
 */
package com.ironsource.hoolappapis.requests;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A query: its work runs on the API's worker thread, its answer is delivered on the main thread,
 * unless the caller cancelled it first.
 */
public abstract class BaseHoolappAPIRequest<T> implements Runnable {
    private static final String TAG = "HoolappApi";

    /**
     * The caller's handle on a request.
     */
    public static final class a {
        volatile boolean cancelled;

        /** Cancels the request: it answers nothing from now on. */
        public void a() {
            cancelled = true;
        }
    }

    private final a handle = new a();
    /** Why load failed, for onError. */
    protected Exception error;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public a getHandle() {
        return handle;
    }

    /** Does the work, off the main thread. */
    protected abstract T load() throws Exception;

    /** Delivers the result, on the main thread. */
    protected abstract void onResult(T result);

    /** Reports the failure, on the main thread. */
    protected abstract void onError();

    @Override
    public void run() {
        if (handle.cancelled) {
            return;
        }
        T result = null;
        try {
            result = load();
        } catch (Exception e) {
            Log.w(TAG, "request failed: " + e);
            error = e;
        }
        final T answer = result;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handle.cancelled) {
                    return;
                }
                if (error != null) {
                    onError();
                } else {
                    onResult(answer);
                }
            }
        });
    }
}
