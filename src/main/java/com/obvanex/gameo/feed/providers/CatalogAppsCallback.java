package com.obvanex.gameo.feed.providers;

import com.ironsource.hoolappapis.api.callback.ApiCallback;
import com.ironsource.hoolappapis.objects.ApiResultPage;
import com.obvanex.gameo.events.Consumer;

import java.util.List;

/**
 * Takes the first page of a catalog query into its provider; a failed query leaves it empty.
 * Either way the provider's listener is told.
 */
class CatalogAppsCallback implements ApiCallback {
    final CatalogFeedProvider provider;
    final Consumer<FeedProvider> listener;

    CatalogAppsCallback(CatalogFeedProvider provider, Consumer<FeedProvider> listener) {
        this.provider = provider;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        List pages = (List) result;
        if (pages != null && !pages.isEmpty()) {
            ApiResultPage page = (ApiResultPage) pages.get(0);
            for (com.ironsource.hoolappapis.objects.a app : page.getItems()) {
                provider.addApp(app);
            }
        }
        listener.accept(provider);
    }

    @Override
    public void onFailure() {
        listener.accept(provider);
    }
}
