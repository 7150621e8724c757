package com.obvanex.gameo.ui.widgets;

/**
 * One tick of the loading label: start shows the next frame and posts this runnable again.
 */
class LoadingTickRunnable implements Runnable {

	final LoadingTextAnimator animator;

	LoadingTickRunnable(LoadingTextAnimator animator) {
		this.animator = animator;
	}

	@Override
	public void run() {
		animator.start();
	}
}
