/*
 * Opens the overflow popup for a game row, anchored on the tapped view, and logs a navigation
 * event with the row's package name. Menu choices go to an OverflowMenuItemListener that shares
 * this listener's holder.
 */
package com.obvanex.gameo.adapters;

import android.app.Activity;
import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.gamebox.R;

class OverflowMenuListener implements View.OnClickListener {
	final UserGamesAdapter.UserGameViewHolder holder;
	
	OverflowMenuListener(UserGamesAdapter.UserGameViewHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View view) {
		final Activity activity = holder.adapter.activityRef.get();
		
		// If the adapter's activity is gone, neither a popup nor an event is produced.
		if (activity != null) {
			final PopupMenu popup = new PopupMenu(activity, view);
			popup.setOnMenuItemClickListener(new OverflowMenuItemListener(this));
			popup.getMenuInflater().inflate(R.menu.menu_user_game, popup.getMenu());
			popup.show();
			
			final String packageName = holder.item.getItem().getPackageName();
			GoogleAnalyticsManager.getInstance().trackEvent("navigation", "game overflow pressed", packageName);
		}
	}
}
