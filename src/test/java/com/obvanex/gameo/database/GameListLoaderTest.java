/*
 * Installs three packages and loads them, plus one unknown package, through GameListLoader, then
 * checks the UserGame rows it builds and the ids it reports as failed. A game gets one row per
 * game category it is in. notepilot yields no row and no error id, and the unknown package is the
 * only error id.
 */
package com.obvanex.gameo.database;

import com.obvanex.gameo.testing.AppTestCase;
import com.obvanex.gameo.testing.Device;
import com.obvanex.gameo.utils.ApplicationInitializer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class GameListLoaderTest extends AppTestCase {

	@Test
	public void installedPackagesBecomeGameRowsAndUnknownOnesFail() throws Exception {
		for (String pkg : new String[] { "com.example.bubblevault", "com.example.beatlantern", "com.example.notepilot" }) {
			// The install time given here, 1000, is the value expected in each row's
			// installationTime.
			Device.install(pkg, pkg, 1000L);
		}
		waitFor(() -> ApplicationInitializer.INSTANCE.isReady());
		final List<String> rows = new ArrayList<>();
		final List<String> failed = new ArrayList<>();

		new GameListLoader(new UserGameDao()).load(new GameListLoader.GameLoadCallback() {
			@Override
			public void onLoaded(ArrayList<UserGame> games, List<String> errorIds) {
				for (UserGame game : games) {
					rows.add(game.getPackageName() + "/" + game.getCategoryId() + "/" + game.getName() + "/"
							+ game.getDeveloperName() + "/" + game.getInstallationTime() + "/" + game.getStatus());
				}
				failed.addAll(errorIds);
			}

			@Override
			public void onError() {
				failed.add("error");
			}
		}, "com.example.bubblevault", "com.example.beatlantern", "com.example.notepilot", "com.example.nosuchgame");
		// The test waits on failed because the unknown package adds an error id. A call to onError
		// would add "error" instead and fail the assertion.
		waitFor(() -> !failed.isEmpty());

		// Bubble Vault is in two game categories; Beat Lantern's music category is an application one.
		assertEquals(Arrays.asList("com.example.bubblevault/13/Bubble Vault Puzzle/Nimbleloop/1000/0",
				"com.example.bubblevault/11/Bubble Vault Puzzle/Nimbleloop/1000/0",
				"com.example.beatlantern/13/Beat Lantern/Harborsound/1000/0"), rows);
		assertEquals(Arrays.asList("com.example.nosuchgame"), failed);
	}
}
