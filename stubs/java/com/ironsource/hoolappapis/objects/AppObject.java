/*
 * Stand-in for the catalog API SDK, which no registry serves; written from the app's calls.
 */
package com.ironsource.hoolappapis.objects;

import java.util.Locale;

/**
 * An app of the catalog. A field that the query did not ask for is null; prices are US dollars.
 */
public class AppObject extends ApiObject {
    protected final String packageName;
    protected final String name;
    protected final String iconUrl;
    protected final String rating;
    protected final Double price;
    protected final c developer;
    protected final f[] categories;

    protected AppObject(String id, String packageName, String name, String iconUrl, String rating, Double price,
            c developer, f[] categories) {
        super(id);
        this.packageName = packageName;
        this.name = name;
        this.iconUrl = iconUrl;
        this.rating = rating;
        this.price = price;
        this.developer = developer;
        this.categories = categories;
    }

    public String getAppId() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** Free when the price is 0, or not asked for. */
    public boolean isFree() {
        return price == null || price.doubleValue() <= 0;
    }

    /** The price as shown to the user, e.g. "$1.99"; null when not asked for. */
    protected String formatPrice() {
        return price == null ? null : String.format(Locale.US, "$%.2f", price);
    }
}
