/*
 * Shows a grid of games similar to one package. The package name and the title both come from the
 * launching intent's extras.
 */
package com.obvanex.gameo.ui.activities;

import com.obvanex.gameo.ui.activities.base.GridActivity;
import com.obvanex.gameo.ui.fragments.SimilarGamesFragment;
import com.obvanex.gameo.ui.fragments.infinite.AppGridFragment;

public class SimilarGamesActivity extends GridActivity {

	@Override
	protected AppGridFragment createContentFragment() {
		// The package name extra selects which similar games the fragment loads.
		return SimilarGamesFragment.newInstance(getIntent().getStringExtra("com.obvanex.gameo.EXTRA_SIMILAR_GAMES_PACKAGE_NAME"));
	}

	@Override
	protected String getActionBarTitle() {
		// The title is the app name passed by the caller, and it is null if the extra is absent.
		return getIntent().getStringExtra("com.obvanex.gameo.EXTRA_SIMILAR_GAMES_APP_NAME");
	}
}
