package com.obvanex.gameo.feed;

/**
 * The kinds of feed that ad units come from. The label names the feed in analytics; the value
 * identifies the kind where two constants are compared. Enums are Serializable, so a type travels
 * in intent extras as is.
 */
public enum EFeedProviderType {
    MC_APPS(1, "mc apps"),
    MC_APPS2(2, "curated apps"),
    CATEGORY_APPS(3, "category apps"),
    CHART_APPS(4, "chart apps");

    private final int value;
    private final String label;

    EFeedProviderType(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
