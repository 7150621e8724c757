/*
 * Fetches game details for a set of package names through an external client call and turns the
 * reply into UserGame models. load stores the caller's callback, then fetchGames passes the field
 * list, the package names and a HoolappLoadCallback to that call. HoolappLoadCallback later runs
 * toUserGames and hands the games to the stored callback. The callback is a single field, so a
 * second load before the first reply replaces it.
 */
package com.obvanex.gameo.database;

import com.obvanex.gameo.flavour.config.FlavourConfig;
import com.obvanex.gameo.utils.HoolappRefDataUtil;

import java.util.ArrayList;
import java.util.List;

public class GameListLoader {
    private UserGameDao dao;
    /**
     * Read by HoolappLoadCallback when the reply arrives.
     */
    GameLoadCallback callback;

    public GameListLoader(UserGameDao dao) {
        this.dao = dao;
    }

    // packageNames array is an optional argument.
    public void load(GameLoadCallback callback, String... packageNames) {
        this.callback = callback;
        fetchGames(packageNames);
    }

    /**
     * Executes a hoolapp API call to fetch games.
     *
     * @param packageNames the packages of the games to fetch
     */
    private void fetchGames(String... packageNames) {
        String[] fields = {
                "id",
                "app_id",
                "category",
                "developer",
                "name"
        };

        com.ironsource.hoolappapis.a.a
                .a()
                .a(
                        null,
                        null,
                        null,
                        null,
                        null,
                        fields,
                        packageNames,
                        new HoolappLoadCallback(this));
    }

    /**
     * One UserGame is made per accepted category, so an app with two accepted categories yields
     * two games, which matches the table's package plus categoryId key. Apps whose g() array is
     * null or empty give no games. With categoryType ALL every category is accepted; otherwise
     * matchesCategory decides for each category.
     */
    ArrayList<UserGame> toUserGames(List<com.ironsource.hoolappapis.objects.a> apps) {
        ArrayList<UserGame> games = new ArrayList<>();

        boolean allCategoriesIncluded = (FlavourConfig.categoryType == HoolappRefDataUtil.ECategoryTypes.ALL);

        for (com.ironsource.hoolappapis.objects.a app : apps) {
            com.ironsource.hoolappapis.objects.f[] gameCategories = app.g();
            if (gameCategories == null || gameCategories.length <= 0) {
                continue;
            }

            for (int i = 0; i < gameCategories.length; i++) {
                com.ironsource.hoolappapis.objects.f category = gameCategories[i];

                boolean categoryValid = FlavourConfig.categoryType.matchesCategory(category.a());
                if (allCategoriesIncluded || categoryValid) {
                    // Stays an empty string when f() returns null, so games built here never get a
                    // null developer name.
                    String developerName = "";
                    if (app.f() != null) {
                        developerName = app.f().a();
                    }

                    // New games start with status 0.
                    UserGame game = dao.create(app.a(), app.b(), developerName, category.i(), 0);
                    games.add(game);
                }
            }
        }
        return games;
    }

    public interface GameLoadCallback {
        void onLoaded(ArrayList<UserGame> games, List<String> errorIds);

        void onError();
    }
}
