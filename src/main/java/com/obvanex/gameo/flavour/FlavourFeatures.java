/*
 * A fixed set of optional features, answered by a lookup in that set.
 */
package com.obvanex.gameo.flavour;

import java.util.EnumSet;

/**
 * The optional features that this flavour of the app has.
 */
public final class FlavourFeatures {

	public enum EFlavourFeature {
		NOTIFICATIONS,
		APP_INSTALLED_FLOATING_WINDOW;
	}

	/**
	 * Both constants are listed, so isEnabled is true for each feature; dropping one here turns
	 * that feature off.
	 */
	private static final EnumSet<EFlavourFeature> ENABLED_FEATURES = EnumSet.of(
			EFlavourFeature.NOTIFICATIONS,
			EFlavourFeature.APP_INSTALLED_FLOATING_WINDOW);

	private FlavourFeatures() {
	}

	public static boolean isEnabled(EFlavourFeature feature) {
		return ENABLED_FEATURES.contains(feature);
	}
}
