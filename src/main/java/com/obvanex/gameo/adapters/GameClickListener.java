/*
 * Click handler for a game row: it reads the bound item's package name and asks the owning adapter
 * to open that game.
 */
package com.obvanex.gameo.adapters;

import android.view.View;

class GameClickListener implements View.OnClickListener {
	final UserGamesAdapter.UserGameViewHolder holder;
	
	GameClickListener(UserGamesAdapter.UserGameViewHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View view) {
		final String packageName = holder.item.getItem().getPackageName();
		holder.adapter.openGame(packageName);
	}
}
