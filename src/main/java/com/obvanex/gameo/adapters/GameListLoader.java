/*
 * Builds the game list off the UI thread. doInBackground runs three DAO queries and appends each
 * result as a titled section. onPostExecute then hands the finished list to the adapter on the
 * main thread. The sections are recently played, recently installed and all games, in that order,
 * and every section uses the GAME row type and the SEPARATOR header type.
 */
package com.obvanex.gameo.adapters;

import android.os.AsyncTask;

import com.obvanex.gameo.database.UserGame;
import com.obvanex.gameo.database.UserGameDao;
import com.obvanex.gameo.database.UserGamesManager;
import com.obvanex.gameo.gamebox.R;
import com.obvanex.gameo.remoteconfig.RemoteConfig;

import java.util.ArrayList;

class GameListLoader extends AsyncTask<Void, Void, ArrayList<AdapterItem>> {
	final UserGamesAdapter adapter;
	
	GameListLoader(UserGamesAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	protected ArrayList<AdapterItem> doInBackground(Void... nil) {
		return loadGames();
	}
	
	@Override
	protected void onPostExecute(ArrayList<AdapterItem> result) {
		onGamesLoaded(result);
	}
	
	protected ArrayList<AdapterItem> loadGames(Void... nil) {
		final ArrayList<AdapterItem> result = new ArrayList<AdapterItem>();
		
		final UserGameDao dao = UserGamesManager.getInstance().getDao();
		// The cutoff is now minus the remote-configured recency period. Both recent queries
		// receive this cutoff, each with its own remote-configured maximum count.
		final long recencyCutoffMs = System.currentTimeMillis() - RemoteConfig.getInstance().getMyGamesRecencyPeriodMs();
		
		//Recently played
		final ArrayList<UserGame> recentlyRun =
		  dao.getRecentlyRun(recencyCutoffMs, RemoteConfig.getInstance().getMyGamesMaxRecentlyPlayedGames(), true);
		// appendSection extends the shared result list in place, so the order of these three calls
		// is the order of the sections on screen.
		adapter.appendSection(result, recentlyRun, UserGamesAdapter.ETypes.GAME.ordinal(), UserGamesAdapter.ETypes.SEPARATOR.ordinal(), R.string.userGames_section_recentlyPlayed);
		
		//Recently installed
		final ArrayList<UserGame> recentlyInstalled =
		  dao.getRecentlyInstalled(recencyCutoffMs, RemoteConfig.getInstance().getMyGamesMaxRecentlyInstalledGames(), true);
		adapter.appendSection(result, recentlyInstalled, UserGamesAdapter.ETypes.GAME.ordinal(), UserGamesAdapter.ETypes.SEPARATOR.ordinal(), R.string.userGames_section_recentlyInstalled);
		
		//Show all
		final ArrayList<UserGame> all =
		  dao.getByStatus(0, true);
		adapter.appendSection(result, all, UserGamesAdapter.ETypes.GAME.ordinal(), UserGamesAdapter.ETypes.SEPARATOR.ordinal(), R.string.userGames_section_all);
		
		return result;
	}
	
	/**
	 * Reached only through onPostExecute, so the adapter's items are replaced on the main thread.
	 */
	protected void onGamesLoaded(ArrayList<AdapterItem> list) {
		adapter.setItems(list);
	}
}
