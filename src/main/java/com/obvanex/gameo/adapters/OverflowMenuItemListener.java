/*
 * Handles a choice from a game row's overflow popup: rate, share, similar games or uninstall. Each
 * choice acts on the row's package and logs a navigation analytics event. The row and activity are
 * reached through the OverflowMenuListener that created this listener. Nothing happens if the
 * adapter's activity reference has been cleared or the row has no item.
 */
package com.obvanex.gameo.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.obvanex.gameo.analytics.googleanalytics.GoogleAnalyticsManager;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.ui.activities.SimilarGamesActivity;
import com.obvanex.gameo.utils.Navigator;
import com.obvanex.gameo.utils.PackageUtils;
import com.obvanex.gameo.utils.ShareUtils;

class OverflowMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	final OverflowMenuListener owner;
	
	OverflowMenuItemListener(OverflowMenuListener owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Stays false for an unknown menu id, a missing item or a missing activity, which tells
		// PopupMenu the click was not consumed.
		boolean result = false;
		final Activity activity = owner.holder.adapter.activityRef.get();
		
		if (owner.holder.item != null && activity != null) {
			final String packageName = owner.holder.item.getItem().getPackageName();
			final String appName = owner.holder.item.getItem().getName();
			
			switch (item.getItemId()) {
				case R.id.menu_userGame_rate: {
					Navigator.openRatePage(activity, packageName);
					GoogleAnalyticsManager.getInstance().trackEvent("navigation", "game overflow rate pressed", packageName);
					result = true;
					break;
				}
				case R.id.menu_userGame_share: {
					ShareUtils.shareGame(activity, packageName, owner.holder.item.getItem().getName());
					GoogleAnalyticsManager.getInstance().trackEvent("navigation", "game overflow share pressed", packageName);
					result = true;
					break;
				}
				case R.id.menu_userGame_similarGames: {
					GoogleAnalyticsManager.getInstance().trackEvent("navigation", "game overflow similar games pressed", packageName);
					
					// The similar-games screen receives the package name and display name of this
					// row through these two intent extras.
					final Intent intent = new Intent(activity, SimilarGamesActivity.class);
					intent.putExtra("com.obvanex.gameo.EXTRA_SIMILAR_GAMES_PACKAGE_NAME", packageName);
					intent.putExtra("com.obvanex.gameo.EXTRA_SIMILAR_GAMES_APP_NAME", appName);
					activity.startActivity(intent);
					
					result = true;
					
					break;
				}
				case R.id.menu_userGame_uninstall: {
					PackageUtils.uninstallPackage(activity, packageName);
					GoogleAnalyticsManager.getInstance().trackEvent("navigation", "game overflow uninstall pressed", packageName);
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
}
