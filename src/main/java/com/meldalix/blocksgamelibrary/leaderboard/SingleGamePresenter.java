/*
 * Presenter for single-game launches; startLevel records a new-game launch request carrying the
 * chosen difficulty in the config.
 */
package com.meldalix.blocksgamelibrary.leaderboard;

import com.meldalix.blocksgamelibrary.game.screen.Difficulty;
import com.meldalix.blocksgamelibrary.navigation.Game;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.LaunchRequest;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;

public class SingleGamePresenter extends Game {

    public SingleGamePresenter(GameConfig gameConfig, NavigationDeps dependencies) {
        super(gameConfig, dependencies);
    }

    void startLevel(Difficulty difficulty) {
        // The difficulty is set on the REQUEST_NEW_GAME value itself before that value is stored
        // in the config.
        final LaunchRequest level = LaunchRequest.REQUEST_NEW_GAME;
        level.setPendingGame(difficulty);
        getConfig().setLaunchRequest(level);
    }
}
