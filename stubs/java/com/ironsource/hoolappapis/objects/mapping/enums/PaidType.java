/*
 * Stand-in for the catalog API SDK, which no registry serves; written from the app's calls.
 */
package com.ironsource.hoolappapis.objects.mapping.enums;

/**
 * Filter of the category query: free apps (price 0) or paid apps.
 */
public enum PaidType {
    FREE,
    PAID
}
