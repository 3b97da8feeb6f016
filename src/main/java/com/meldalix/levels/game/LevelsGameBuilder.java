/*
 * Presenter for the Levels game that keeps the library's high-score handling and only supplies the
 * game object.
 */
package com.meldalix.levels.game;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.screen.AbstractGameScreen;
import com.meldalix.blocksgamelibrary.game.screen.HighScoreGamePresenter;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;

public class LevelsGameBuilder extends HighScoreGamePresenter<LevelsGameView> {

    public LevelsGameBuilder(GameDefinition config, GameConfig appConstants, NavigationDeps deps) {
        super(config, appConstants, deps);
    }

    @Override
    protected AbstractGameScreen createGame() {
        return new LevelsGame(getDefinition(),
                                        getDeps(),
                                        getConfig());
    }


}
