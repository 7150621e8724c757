/*
 * Dialog fragment that builds a titleless, transparent-backed dialog from a layout with a settings
 * button and a got-it button, each given a click listener that holds this fragment. It records a
 * "shown" event whenever the dialog is built.
 */
package com.obvanex.gameo.ui.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.gamebox.R;

public class SubscribeFtueDialog extends DialogFragment {
    public static SubscribeFtueDialog newInstance() {
        return new SubscribeFtueDialog();
    }

    public static void showDialog(final FragmentManager manager) {
        // Shown with a null tag, so repeated calls add separate dialog fragments that cannot be
        // looked up by tag.
        newInstance().show(manager, null);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Recorded each time the dialog is built, which includes rebuilding after the fragment is
        // recreated.
        GoogleAnalyticsManager.getInstance().trackEvent("navigation", "subscription ftue - shown");

        Dialog result = new Dialog(this.getActivity());
        View dialogLayout = LayoutInflater.from(this.getActivity()).inflate(R.layout.dialog_fragment_susbscribe_ftue, null);
        View settingsButton = dialogLayout.findViewById(R.id.subscribeFTUE_settingsButton);
        View gotItButton = dialogLayout.findViewById(R.id.subscribeFTUE_gotItButton);

        // Has to come before setContentView, since Android rejects window features requested after
        // content is set.
        result.requestWindowFeature(Window.FEATURE_NO_TITLE);
        result.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        result.setContentView(dialogLayout);
        // Taps outside the dialog do not close it.
        result.setCanceledOnTouchOutside(false);
        settingsButton.setOnClickListener(new FtueSettingsClickListener(this));
        gotItButton.setOnClickListener(new FtueGotItClickListener(this));

        return result;
    }
}
