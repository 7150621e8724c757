/*
 * Stand-in for the catalog API SDK, which no registry serves; written from the app's calls.
 */
package com.ironsource.hoolappapis.objects;

/**
 * An app's developer.
 */
public class c {
    private final String name;

    public c(String name) {
        this.name = name;
    }

    /** The developer's name. */
    public String a() {
        return name;
    }
}
