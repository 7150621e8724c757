package com.obvanex.gameo.testing;

import android.view.View;
import android.view.ViewGroup;

import java.util.function.Predicate;

/** Finds views in a view tree. */
public final class Views {

	private Views() {
	}

	/** The first view of the tree, depth first, that passes the test; null if none does. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T first(View root, Predicate<View> test) {
		if (test.test(root)) {
			return (T) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = first(((ViewGroup) root).getChildAt(i), test);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
