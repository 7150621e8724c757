/*
 * Runs when the exit animation ends: it finishes the host activity with window transitions
 * suppressed, so only the box's own exit is seen.
 */
package com.obvanex.gameo.appbox.ui.fragments;

import com.nineoldandroids.animation.Animator;
import com.obvanex.gameo.utils.AnimatorListenerUtils;

class HideAnimationListener extends AnimatorListenerUtils.AnimatorEndListener
{
    final AppBoxMainFragment mainFragment;

    HideAnimationListener(AppBoxMainFragment mainFragment)
    {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        this.mainFragment.finishActivity(true);
    }
}
