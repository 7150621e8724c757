/*
 * Hosts the search fragment in its own screen. The home button and the back key both finish the
 * activity with a slide animation specific to search.
 */
package com.obvanex.gameo.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.ui.activities.base.TrackingActionBarActivity;
import com.obvanex.gameo.ui.fragments.SearchFragment;

public class SearchActivity extends TrackingActionBarActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		// The fragment is added only on a fresh start, because after recreation the fragment
		// manager restores the existing one and adding it again would stack a second copy.
		if (savedInstanceState == null) {
	        getSupportFragmentManager().beginTransaction()
	                .add(R.id.search_container, SearchFragment.newInstance())
	                .commit();
        }
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isEventConsumed;

		switch(item.getItemId()) {
		// Home closes the search through the same path as back, so it uses the same exit
		// animation.
		case android.R.id.home:
			closeSearch();
			isEventConsumed=true;
			break;
		default:
			isEventConsumed = super.onOptionsItemSelected(item);
			break;
		}

		return isEventConsumed;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// closeSearch runs after the default back handling, so the slide transition is applied to
		// this exit as well.
		closeSearch();
	}
	
	private void closeSearch() {
		finish();
		// overridePendingTransition has to follow finish() to affect the transition of this exit.
		overridePendingTransition(R.anim.search_slide_in_from_top, R.anim.search_slide_out_from_top);
	}
}
