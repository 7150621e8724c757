package com.obvanex.gameo.ui.views;

import android.view.animation.Interpolator;

/**
 * Timing of the promo icon's slide back in: it reaches its end early and bounces there, each
 * bounce lower than the one before.
 */
class BounceInterpolator implements Interpolator
{
	/**
	 * The header creates its own; the curve needs nothing of it.
	 */
	BounceInterpolator(AppBoxPromoHeader header)
	{
	}

	@Override
	public float getInterpolation(float input) {
		// four parabolas: the fall to the end, then three bounces, each half as long as the one
		// before and a quarter as high (1/16, 1/64 and 1/256 of the way).
		float t = input * 1.875f;
		if (t < 1f)
			return t * t;
		if (t < 1.5f)
			return 1f - bounce(t - 1.25f, 0.25f);
		if (t < 1.75f)
			return 1f - bounce(t - 1.625f, 0.125f);
		return 1f - bounce(t - 1.8125f, 0.0625f);
	}

	/**
	 * Height of a bounce of the given half length, at offset t from its top.
	 */
	private static float bounce(float t, float halfLength) {
		return halfLength * halfLength - t * t;
	}
}
