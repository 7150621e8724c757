/*
 * Stand-in for the catalog API SDK, which no registry serves; written from the app's calls.
 */
package com.ironsource.hoolappapis.objects;

/**
 * A category of the catalog. Its id is also the "holder id" that the category queries take.
 */
public class CategoryObject extends ApiObject {
    protected final int typeId;
    protected final String title;
    protected final String imageUrl;

    protected CategoryObject(String id, int typeId, String title, String imageUrl) {
        super(id);
        this.typeId = typeId;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
