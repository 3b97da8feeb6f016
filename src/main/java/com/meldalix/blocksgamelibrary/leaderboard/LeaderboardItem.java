/*
 * A Game that also holds a LevelCatalog and exposes its leaderboard string resource ID;
 * ChooseLeaderboardFragment is typed on this class and reads that ID.
 */
package com.meldalix.blocksgamelibrary.leaderboard;

import com.meldalix.blocksgamelibrary.navigation.Game;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.levels.LevelCatalog;

public class LeaderboardItem extends Game {

    LevelCatalog levelSelector;

    public LeaderboardItem(GameConfig gameConfig, NavigationDeps navigationDeps,
                           LevelCatalog levelCatalog) {
        super(gameConfig, navigationDeps);

        this.levelSelector = levelCatalog;
    }

    public int getLeaderboardResId() {
        // Delegates straight to the catalog given at construction.
        return levelSelector.getLeaderboardResId();
    }
}
