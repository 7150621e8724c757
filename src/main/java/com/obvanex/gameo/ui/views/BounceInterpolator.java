package com.obvanex.gameo.ui.views;

/**
 * Timing of the promo icon's slide back in: the platform's bounce, reaching the end early and
 * bouncing there, each bounce lower than the one before.
 */
class BounceInterpolator extends android.view.animation.BounceInterpolator
{
	/**
	 * The header creates its own; the curve needs nothing of it.
	 */
	BounceInterpolator(AppBoxPromoHeader header)
	{
	}
}
