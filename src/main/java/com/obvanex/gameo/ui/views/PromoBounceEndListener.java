package com.obvanex.gameo.ui.views;

import com.nineoldandroids.animation.Animator;
import com.obvanex.gameo.utils.AnimatorListenerUtils;

/**
 * After the bounce the icon spins and slides back in.
 */
class PromoBounceEndListener extends AnimatorListenerUtils.AnimatorEndListener
{
	final AppBoxPromoHeader header;

	PromoBounceEndListener(AppBoxPromoHeader header)
	{
		this.header = header;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		header.spinIcon();
	}
}
