package com.obvanex.gameo.ui.widgets;

import android.view.View;
import android.view.ViewGroup;

/**
 * Press feedback and sizing for tiles.
 */
public final class ViewAnimations {

	private ViewAnimations() {
	}

	/**
	 * Touches on the touched view scale the scaled view up while pressed and back on release; the
	 * touched view still gets its clicks.
	 */
	public static void attachPressAnimation(View touched, View scaled) {
		touched.setOnTouchListener(new PressScaleListener(scaled));
	}

	/**
	 * Fixes the view's width at the width its content takes now, so text bound later is cut to it
	 * instead of widening the view, and cells of a grid stay alike.
	 */
	public static void applyFixedWidth(View view, View content) {
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		content.measure(unspecified, unspecified);
		int width = content.getMeasuredWidth();

		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			params.width = width;
		}
		view.setLayoutParams(params);
	}
}
