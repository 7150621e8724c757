package com.obvanex.gameo.ui.views;

import com.obvanex.gameo.database.UserGame;
import com.obvanex.gameo.events.Consumer;

import java.util.ArrayList;

/**
 * The user's games arrive: the header shows one of their icons and starts bouncing it.
 */
class PromoLoadCallback implements Consumer<ArrayList<UserGame>>
{
	final AppBoxPromoHeader header;

	PromoLoadCallback(AppBoxPromoHeader header)
	{
		this.header = header;
	}

	@Override
	public void accept(ArrayList<UserGame> games) {
		// with no games the header shows the app's own icon.
		header.promos = games;
		header.showRandomPromo();
		header.bounceIcon();
	}
}
