/*
 * The form is built in code rather than inflated from a layout. onClick reads the text field that
 * onCreateView stores, so a click only works once the view exists. The mail intent carries the app
 * name as its subject and the trimmed message as its body.
 */
package com.obvanex.gameo.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.utils.Navigator;

/**
 * Feedback form: a message and a send button that hands the message to a mail app, addressed to
 * the app's feedback address. Up is handled by the activity.
 */
public class FeedbackFragment extends Fragment implements View.OnClickListener {
    /* UI */
    private EditText messageView;

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // The same padding on all four sides.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.content_areaPadding);

        LinearLayout result = new LinearLayout(context);
        result.setOrientation(LinearLayout.VERTICAL);
        result.setPadding(padding, padding, padding, padding);

        // Kept in a field because onClick reads it. Each new view replaces it.
        this.messageView = new EditText(context);
        this.messageView.setHint(R.string.feedback_hint);
        // Places the text and cursor at the top of the tall box.
        this.messageView.setGravity(Gravity.TOP);
        this.messageView.setMinLines(5);
        result.addView(this.messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button sendButton = new Button(context);
        sendButton.setText(R.string.feedback_send);
        sendButton.setOnClickListener(this);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The button is only as wide as its text, so this places it at the end side.
        buttonParams.gravity = Gravity.END;
        result.addView(sendButton, buttonParams);

        return result;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The up button closes the screen: the activity handles android.R.id.home
        ActionBar actionBar = ((AppCompatActivity) this.getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The send button: an empty message is not sent, and a toast says so.
     */
    @Override
    public void onClick(final View v) {
        // Trimming makes a message of only spaces count as empty, so "   " shows the toast.
        String message = this.messageView.getText().toString().trim();

        if (message.length() == 0) {
            Navigator.showToast(this.getActivity(), this.getString(R.string.feedback_emptyMessage));
            return;
        }

        // ACTION_SENDTO with a mailto: URI is offered only to apps that handle mail. The address
        // comes from a string resource.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + this.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, message);
        this.startActivity(intent);
    }
}
