package com.obvanex.gameo.utils;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

public final class AnimatorListenerUtils
{
	private AnimatorListenerUtils()
	{
	}

	/**
	 * An animator listener that acts only when the animation ends.
	 */
	public abstract static class AnimatorEndListener extends AnimatorListenerAdapter
	{
		@Override
		public abstract void onAnimationEnd(Animator animation);
	}
}
