/*
 * Stand-in for the catalog API SDK, which no registry serves; written from the app's calls.
 */
package com.ironsource.hoolappapis.objects;

/**
 * A chart (a ranked list of apps, e.g. top free), from the charts table. Its id is also the
 * "holder id" that the chart query takes.
 */
public class g extends ApiObject {
    private final String name;

    public g(String id, String name) {
        super(id);
        this.name = name;
    }

    /** The chart's name. */
    public String b() {
        return name;
    }
}
