/*
 * Runnable posted from the layout callback that starts the main fragment's entrance animation on a
 * later handler pass.
 */
package com.obvanex.gameo.appbox.ui.fragments;

class PostShowRunnable implements Runnable {
    final BoxLayoutListener boxLayoutListener;

    PostShowRunnable(BoxLayoutListener boxLayoutListener) {
        this.boxLayoutListener = boxLayoutListener;
    }

    @Override
    public void run()
    {
        this.boxLayoutListener.mainFragment.animateIn();
    }
}
