/*
 * Gives a view a bouncy press effect. On a press it starts a delayed scale-up to 1.09 and plays a
 * bubble sound. On a release it plays a 200 ms scale-up, and ReleaseAnimatorListener then scales
 * the view back to 1.0. On a cancel it stops all sounds and scales back only if the press lasted
 * at least 150 ms. onTouch returns false on every path, so the view's own touch handling still
 * runs.
 */
package com.obvanex.gameo.ui.widgets;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.obvanex.gameo.sound.SoundManager;

final class PressScaleListener implements View.OnTouchListener {

	final View view;
	private long pressStartTime;
	private AnimatorSet currentAnimator;

	PressScaleListener(View view) {
		this.view = view;
		// -1 marks that no press has been seen yet.
		this.pressStartTime = -1;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		this.view.clearAnimation();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.currentAnimator = createPressAnimator(this.view);
			// The 150 ms delay means a quick tap never starts growing before the up event cancels
			// this animator, and the cancel branch below uses the same threshold.
			this.currentAnimator.setStartDelay(150L);
			this.currentAnimator.start();

			SoundManager.getInstance().playRandomBubble(0.2F, 200L);
			// The press time is recorded so a later cancel can tell whether the delayed scale-up
			// ever began.
			this.pressStartTime = System.currentTimeMillis();
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// currentAnimator is null when no down event preceded this one or the animator was
			// already cancelled.
			if (this.currentAnimator != null) {
				this.view.clearAnimation();
				// The pending or running scale-up is cancelled so that the release animation below
				// does not compete with it.
				this.currentAnimator.cancel();
				this.currentAnimator = null;
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Play the press bounce, then return to the regular scale when it ends
				AnimatorSet animator = createPressAnimator(this.view);
                animator.addListener(new ReleaseAnimatorListener(this));
				animator.setDuration(200L).start();
			} else {
				SoundManager.getInstance().pauseAll();

				long currentTime = System.currentTimeMillis();
				// For example, a down at 1000 and a cancel at 1100 give 100 < 150, so the scale-up
				// never started and no scale-back is needed. A cancel at 1200 means the view was
				// partly enlarged and must shrink back.
				boolean isHeldLongEnough = (currentTime - this.pressStartTime) >= 150L;

				if (isHeldLongEnough) {
					createReleaseAnimator(this.view).start();
				}
			}
		}

		return false;
	}

	private AnimatorSet createPressAnimator(View view) {
		AnimatorSet animator = new AnimatorSet();
		// With only one target value, each animator starts from the view's current scale, so the
		// bounce continues from wherever an earlier animation left the view.
		animator.playTogether(ObjectAnimator.ofFloat(this.view, "scaleX", new float[]{1.09F}),
				ObjectAnimator.ofFloat(this.view, "scaleY", new float[]{1.09F}));
		animator.setInterpolator(new OvershootInterpolator(5.0F));
		animator.setDuration(200L);

		return animator;
	}

	/**
	 * This method is package-private so ReleaseAnimatorListener can start the return to normal
	 * scale. Its 250 ms overshoot ends at scale 1.0.
	 */
	AnimatorSet createReleaseAnimator(View view) {
		AnimatorSet animator = new AnimatorSet();
		animator.playTogether(ObjectAnimator.ofFloat(this.view, "scaleX", new float[]{1.0F}),
				ObjectAnimator.ofFloat(this.view, "scaleY", new float[]{1.0F}));
		animator.setInterpolator(new OvershootInterpolator(5.0F));
		animator.setDuration(250L);

		return animator;
	}
}
