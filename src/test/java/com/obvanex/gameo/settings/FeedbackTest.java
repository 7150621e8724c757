/*
 * Checks the feedback form hosted in `UserVoiceActivity`. A message of only spaces shows a toast
 * and starts nothing. A real message opens a `SENDTO` mail intent carrying the trimmed text. The
 * home menu item finishes the activity.
 */
package com.obvanex.gameo.settings;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.ui.activities.UserVoiceActivity;
import com.obvanex.gameo.ui.fragments.FeedbackFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackTest extends AppTestCase {

	@Test
	public void feedbackGoesToTheMailAppAndAnEmptyMessageStays() {
		UserVoiceActivity activity = Robolectric.buildActivity(UserVoiceActivity.class).setup().get();
		// The feedback fragment sits in the activity's container, and its root view is the form
		// itself.
		FeedbackFragment fragment = (FeedbackFragment) activity.getSupportFragmentManager().findFragmentById(R.id.uservoice_container);
		ViewGroup form = (ViewGroup) fragment.getView();
		// The field and the button are found by position: the form's first child is the message
		// and its second is the send button, so reordering the layout breaks these casts.
		EditText message = (EditText) form.getChildAt(0);
		Button send = (Button) form.getChildAt(1);

		// Three spaces must count as empty, so the form trims the text before testing it.
		message.setText("   ");
		send.performClick();
		assertEquals("Write a message first", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		message.setText(" More puzzle games, please ");
		send.performClick();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:feedback@gamebox.example", mail.getDataString());
		// The leading and trailing spaces typed above are gone from the extra text.
		assertEquals("More puzzle games, please", mail.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}
}
