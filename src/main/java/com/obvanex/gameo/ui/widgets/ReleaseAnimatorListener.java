/*
 * Chains the two phases of the release bounce: when the 200 ms press animation started on
 * ACTION_UP ends, it starts the owner's 250 ms animation back to scale 1.0 on the same view.
 */
package com.obvanex.gameo.ui.widgets;

class ReleaseAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

    final PressScaleListener owner;

	ReleaseAnimatorListener(PressScaleListener listener) {
        owner = listener;
    }
	
	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		owner.createReleaseAnimator(owner.view).start();
	}

}
