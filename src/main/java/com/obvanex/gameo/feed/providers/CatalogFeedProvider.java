package com.obvanex.gameo.feed.providers;

import com.ironsource.hoolappapis.a.a;
import com.ironsource.hoolappapis.objects.mapping.enums.PaidType;
import com.obvanex.gameo.events.Consumer;
import com.obvanex.gameo.feed.EFeedProviderType;
import com.obvanex.gameo.utils.Logger;

/**
 * A subscribed category (its top free apps) or chart, read from the app catalog. The sub type is
 * the category's or chart's id.
 */
public class CatalogFeedProvider extends FeedProvider {

    // One page of the app box; the builder caps each MC feed at the same count.
    private static final int MAX_APPS = 8;

    private static final String[] FIELDS = {
            "app_id",
            "name",
            "icon"
    };

    public CatalogFeedProvider(EFeedProviderType type, String subType) {
        super(type, subType);
    }

    @Override
    public void load(Consumer<FeedProvider> listener) {
        Integer holderId;
        try {
            holderId = Integer.valueOf(subType);
        } catch (NumberFormatException e) {
            // A subscription without a usable id gives no items.
            Logger.log("no catalog id in sub type: " + subType, 128);
            listener.accept(this);
            return;
        }

        CatalogAppsCallback callback = new CatalogAppsCallback(this, listener);
        if (getType() == EFeedProviderType.CATEGORY_APPS) {
            a.a().a(holderId, MAX_APPS, new Integer[]{0}, null, null, PaidType.FREE, FIELDS, callback);
        } else {
            a.a().b(holderId, MAX_APPS, new Integer[]{0}, null, null, null, FIELDS, callback);
        }
    }

    void addApp(com.ironsource.hoolappapis.objects.a app) {
        // Catalog apps have no banner image.
        addItem(app.a(), app.b(), app.c(), null);
    }
}
