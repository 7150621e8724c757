/*
 * Hosts the feedback fragment in its own screen, and the action bar's home button behaves like the
 * back key.
 */
package com.obvanex.gameo.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.ui.activities.base.TrackingActionBarActivity;
import com.obvanex.gameo.ui.fragments.FeedbackFragment;

public class UserVoiceActivity extends TrackingActionBarActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uservoice);
		
		// The fragment is added only on a fresh start, because after recreation the fragment
		// manager restores the existing one and adding it again would stack a second copy.
		if (savedInstanceState == null) {
	        getSupportFragmentManager().beginTransaction()
	                .add(R.id.uservoice_container, FeedbackFragment.newInstance())
	                .commit();
        }
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isEventConsumed;
		
		switch(item.getItemId()) {
		case android.R.id.home:
			// Delegating to onBackPressed gives home exactly the default back behaviour.
			onBackPressed();
			isEventConsumed = true;
			break;
		default: 			
			// Other menu items fall through to the base class, which decides whether they are
			// consumed.
			isEventConsumed = super.onOptionsItemSelected(item);
			break;
			
		}
		
		return isEventConsumed;
	}
	
}
