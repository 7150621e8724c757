/*
 * Stand-in for the catalog API SDK, which no registry serves; written from the app's calls.
 */
package com.ironsource.hoolappapis.objects;

/**
 * One page of a paged query's answer.
 */
public class ApiResultPage<K extends ApiObject> extends b<K> {
    public ApiResultPage(a[] items) {
        super(items);
    }

    public a[] getItems() {
        return items;
    }
}
