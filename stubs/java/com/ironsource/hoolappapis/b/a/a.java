/*
 * Stand-in for the catalog API SDK, which no registry serves; written from the app's calls.
 */
package com.ironsource.hoolappapis.b.a;

/**
 * The init listener: told on the main thread once init has read the reference tables, or why it
 * could not.
 */
public interface a {
    /** The reference tables are loaded; queries and the reference data can be used. */
    void a();

    /** Init failed (no server, a table missing or not JSON). */
    void a(String message);
}
