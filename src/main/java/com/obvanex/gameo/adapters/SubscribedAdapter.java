package com.obvanex.gameo.adapters;

import android.app.Activity;

import com.obvanex.gameo.database.UserGamesManager;

/**
 * An adapter that listens to changes of the user's games
 */
abstract public class SubscribedAdapter extends BaseItemAdapter implements UserGamesManager.ChangeListener {

	public SubscribedAdapter(Activity activity) {
		super(activity);
		// Registers on construction; detach must be called to unregister.
		UserGamesManager.getInstance().addListener(this);
	}

	@Override
	public void detach() {
		// Unregister from the change listener
		UserGamesManager.getInstance().removeListener(this);
		// Continue detaching as usual
		super.detach();
	}

}
