/*
 * Stand-in for the catalog API SDK, which no registry serves; written from the app's calls.
 */
package com.ironsource.hoolappapis.api.callback;

/**
 * Callback of the paged queries, called on the main thread.
 */
public interface ApiCallback<T> {
    void onSuccess(T result);

    void onFailure();
}
