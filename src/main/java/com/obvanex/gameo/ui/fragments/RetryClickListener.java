/*
 * Turns a tap on the view it is set on into a call to the fragment's retry.
 */
package com.obvanex.gameo.ui.fragments;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final InitDataFragment fragment;

    RetryClickListener(InitDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.retry();
    }
}
