/*
 * Plugs the shooter view type into the high-score presenter. Its only own step is building the
 * game object from the definition, navigation dependencies and config that the base class holds.
 */
package com.meldalix.puzzle.game;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.screen.AbstractGameScreen;
import com.meldalix.blocksgamelibrary.game.screen.HighScoreGamePresenter;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;

public class ShooterPresenter extends HighScoreGamePresenter<ShooterGameView> {

    public ShooterPresenter(GameDefinition appInfo, GameConfig gameConfig, NavigationDeps deps) {
        super(appInfo, gameConfig, deps);
    }

    @Override
    protected AbstractGameScreen createGame(){
        return new PuzzleGame(getDefinition(), getDeps(), getConfig());
    }
}
