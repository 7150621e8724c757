/*
 * Stand-in for the catalog API SDK, which no registry serves; written from the app's calls.
 */
package com.ironsource.hoolappapis.objects;

/**
 * Any object of the catalog: an app, a category or a chart, with its catalog id.
 */
public abstract class ApiObject {
    protected final String id;

    protected ApiObject(String id) {
        this.id = id;
    }

    /** The catalog id (null when the query did not ask for it). */
    public String i() {
        return id;
    }
}
