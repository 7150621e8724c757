package com.obvanex.gameo.ui.widgets;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.a.a.c;
import com.a.a.j;
import com.obvanex.gameo.sound.SoundManager;

/**
 * Touch listener that scales a view up while pressed and back to 1.0 on release or cancel. onTouch
 * always returns false, so the view's own click handling still receives every event.
 */
final class PressScaleListener implements View.OnTouchListener {

	final View view;
	private long pressStartTime;
	private c currentAnimator;

	PressScaleListener(View view) {
		this.view = view;
		// -1 means no press recorded yet. A CANCEL without a prior DOWN then measures a very large
		// hold and still scales back.
		this.pressStartTime = -1;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean isMonitorEvent = false;

		// Any running view animation is dropped first, so the scale below is not mixed with it.
		this.view.clearAnimation();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.currentAnimator = createPressAnimator(this.view);
			this.currentAnimator.b(150L);
			this.currentAnimator.a();

			SoundManager.getInstance().playRandomBubble(0.2F, 200L);
			// The press time is recorded after the sound call. The CANCEL branch measures the hold
			// from this point.
			this.pressStartTime = System.currentTimeMillis();
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// The press animator is dropped before a new one is built, so two never run on the
			// same view.
			if (this.currentAnimator != null) {
				this.view.clearAnimation();
				this.currentAnimator.b();
				this.currentAnimator = null;
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Play the press bounce, then return to the regular scale when it ends
				c animator = createPressAnimator(this.view);
                animator.a(new ReleaseAnimatorListener(this));
				animator.c(200L).a();
			} else {
				// Only a cancelled press stops sounds; a normal release leaves the bubble sound
				// playing.
				SoundManager.getInstance().pauseAll();

				long currentTime = System.currentTimeMillis();
				// Presses shorter than 150 ms skip the scale-back on cancel.
				boolean isUserPressReleased = (currentTime - this.pressStartTime) >= 150L;

				if (isUserPressReleased) {
					createReleaseAnimator(this.view).a();
				}
			}
		}

		return isMonitorEvent;
	}

	private c createPressAnimator(View view) {
		c animator = new c();
		animator.a(j.a(this.view, "scaleX", new float[]{1.09F}),
				j.a(this.view, "scaleY", new float[]{1.09F}));
		animator.a(new OvershootInterpolator(5.0F));
		animator.c(200L);

		return animator;
	}

	c createReleaseAnimator(View view) {
		c animator = new c();
		animator.a(j.a(this.view, "scaleX", new float[]{1.0F}),
				j.a(this.view, "scaleY", new float[]{1.0F}));
		animator.a(new OvershootInterpolator(5.0F));
		animator.c(250L);

		return animator;
	}
}
