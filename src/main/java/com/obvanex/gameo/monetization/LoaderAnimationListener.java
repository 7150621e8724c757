package com.obvanex.gameo.monetization;

/**
 * Keeps the logo pulsing until hideDialog clears the listener.
 */
class LoaderAnimationListener extends com.a.a.b {

	final LoadingDialog loader;

	LoaderAnimationListener(LoadingDialog loader) {
		this.loader = loader;
	}

	// restarts the logo pulse with a delay
	@Override
	public void a(com.a.a.a animator) {
		loader.startPulse(true);
	}
}
