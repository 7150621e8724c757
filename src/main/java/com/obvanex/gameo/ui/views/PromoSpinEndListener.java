package com.obvanex.gameo.ui.views;

import com.nineoldandroids.animation.Animator;
import com.obvanex.gameo.utils.AnimatorListenerUtils;

/**
 * After the spin another random game's icon shows and the bounce starts again.
 */
class PromoSpinEndListener extends AnimatorListenerUtils.AnimatorEndListener
{
	final AppBoxPromoHeader header;

	PromoSpinEndListener(AppBoxPromoHeader header)
	{
		this.header = header;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		header.showRandomPromo();
		header.bounceIcon();
	}
}
