/*
 * Holds the context and the service objects that navigation code needs, fixed at construction with
 * no setters. `ScreenNavigator` reads the leaderboard service and the rating listener from it
 * once, in its constructor. The `gameCatalog` field holds the `AchievementManager` passed as
 * `catalog`, and `getGameCatalog` returns it.
 */
package com.meldalix.blocksgamelibrary.navigation;

import android.content.Context;

import com.meldalix.blocksgamelibrary.achievements.AchievementManager;
import com.meldalix.leaderboard.LeaderboardService;
import com.meldalix.rating.RatingListener;

public class NavigationDeps {

    private Context context;
    private LeaderboardService services;
    private AchievementManager gameCatalog;
    private RatingListener logger;

    public NavigationDeps(Context context, LeaderboardService services, AchievementManager catalog, RatingListener logger) {
        this.context = context;
        this.services = services;
        this.gameCatalog = catalog;
        this.logger = logger;
    }

    public Context getContext() {
        return context;
    }

    public LeaderboardService getServices() {
        return services;
    }

    public AchievementManager getGameCatalog() {
        return gameCatalog;
    }

    public RatingListener getLogger() {
        return logger;
    }
}
