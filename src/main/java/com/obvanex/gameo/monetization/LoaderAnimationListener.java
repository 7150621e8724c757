/*
 * Keeps the loading logo pulsing: each time a pulse ends, it asks the dialog to start the next one
 * after a pause.
 */
package com.obvanex.gameo.monetization;

class LoaderAnimationListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

	final LoadingDialog loader;

	LoaderAnimationListener(LoadingDialog loader) {
		this.loader = loader;
	}

	// restarts the logo pulse with a delay
	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
		loader.startPulse(true);
	}
}
