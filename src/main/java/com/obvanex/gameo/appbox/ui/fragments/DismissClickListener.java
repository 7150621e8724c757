/*
 * Click handler that asks the main fragment to close; the activity finishes only after the exit
 * animation ends.
 */
package com.obvanex.gameo.appbox.ui.fragments;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
    final AppBoxMainFragment mainFragment;

    DismissClickListener(AppBoxMainFragment mainFragment)
    {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onClick(View view)
    {
        this.mainFragment.close();
    }
}
