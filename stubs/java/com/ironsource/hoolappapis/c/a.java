/*
 * Stand-in for the catalog API SDK, which no registry serves; written from the app's calls.
 */
package com.ironsource.hoolappapis.c;

import java.util.List;

/**
 * Result of the apps-by-package query: the apps the catalog holds and the package names it lacks.
 */
public class a {
    private final List<com.ironsource.hoolappapis.objects.a> apps;
    private final List<String> errorIds;

    public a(List<com.ironsource.hoolappapis.objects.a> apps, List<String> errorIds) {
        this.apps = apps;
        this.errorIds = errorIds;
    }

    /** The apps found. */
    public List<com.ironsource.hoolappapis.objects.a> a() {
        return apps;
    }

    /** The package names that the catalog does not hold. */
    public List<String> b() {
        return errorIds;
    }
}
