/*
 * Stand-in for the catalog API SDK, which no registry serves; written from the app's calls.
 */
package com.ironsource.hoolappapis.objects;

/**
 * A category, from the categories table.
 */
public class f extends CategoryObject {
    public f(String id, int typeId, String title, String imageUrl) {
        super(id, typeId, title, imageUrl);
    }

    /** The category type's id: 2 games, 3 applications. */
    public int a() {
        return typeId;
    }

    /** The category's name. */
    public String b() {
        return title;
    }
}
