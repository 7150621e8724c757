/*
 * Stand-in for the catalog API SDK, which no registry serves; written from the app's calls.
 */
package com.ironsource.hoolappapis.objects;

/**
 * One page of apps. K is the kind of object that the query was about (a chart, a category, or an
 * app for searches and similar apps).
 */
public class b<K extends ApiObject> {
    protected final a[] items;

    public b(a[] items) {
        this.items = items;
    }

    /** The apps of this page, at most the query's limit. */
    public a[] a() {
        return items;
    }
}
