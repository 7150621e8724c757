package com.obvanex.gameo.feed.items;

import com.obvanex.gameo.feed.EFeedProviderType;

/**
 * A feed item shown as an ad unit: an app with its package name, icon URL and, where its feed has
 * one, a banner (cover) image URL. Equality is identity, so the same app coming from two feeds
 * stays two items.
 */
public class AdFeedItem extends FeedItem {
    private final String packageName;
    private final String iconUrl;
    private final String bannerUrl;

    public AdFeedItem(EFeedProviderType feedType, String feedProviderSubType, String packageName,
                      String name, String iconUrl, String bannerUrl) {
        super(feedType, feedProviderSubType, name);
        this.packageName = packageName;
        this.iconUrl = iconUrl;
        this.bannerUrl = bannerUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * The banner image URL, null when the feed gives none.
     */
    public String getBannerUrl() {
        return bannerUrl;
    }
}
