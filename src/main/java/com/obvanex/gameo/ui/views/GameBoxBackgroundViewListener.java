/*
 * Calls the background view's wobbleButton each time an animation it is attached to ends; the
 * other animation callbacks stay with the base class.
 */
package com.obvanex.gameo.ui.views;

import com.obvanex.gameo.utils.AnimatorListenerUtils;

class GameBoxBackgroundViewListener extends AnimatorListenerUtils.AnimatorEndListener
{
	final GameBoxBackgroundView view;

	GameBoxBackgroundViewListener(GameBoxBackgroundView view)
	{
		this.view = view;
	}

	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
		view.wobbleButton();
	}
}
