/*
 * Stand-in for the catalog API SDK, which no registry serves; written from the app's calls.
 */
package com.ironsource.hoolappapis.objects;

/**
 * An app of the catalog, as the queries return it.
 */
public class a extends AppObject {
    public a(String id, String packageName, String name, String iconUrl, String rating, Double price, c developer,
            f[] categories) {
        super(id, packageName, name, iconUrl, rating, price, developer, categories);
    }

    /** The package name. */
    public String a() {
        return packageName;
    }

    /** The app's name. */
    public String b() {
        return name;
    }

    /** The icon's URL. */
    public String c() {
        return iconUrl;
    }

    /** The rating, 0 to 5, as text. */
    public String d() {
        return rating;
    }

    /** The price as shown, e.g. "$1.99". */
    public String e() {
        return formatPrice();
    }

    /** The developer. */
    public c f() {
        return developer;
    }

    /** The categories the app belongs to. */
    public f[] g() {
        return categories;
    }

    /** Whether the app is free. */
    public boolean h() {
        return isFree();
    }
}
