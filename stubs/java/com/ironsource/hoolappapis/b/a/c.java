/*
 * Stand-in for the catalog API SDK, which no registry serves; written from the app's calls.
 */
package com.ironsource.hoolappapis.b.a;

/**
 * Callback of the apps-by-package query, called on the main thread.
 */
public interface c<T> {
    /** The query's result. */
    void a(T data);

    /** The query failed (no server, the catalog not JSON, init not done). */
    void a();
}
