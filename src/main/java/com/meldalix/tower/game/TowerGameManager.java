/*
 * Acts as the presenter for a single tower game: the scored-level base class calls createGame,
 * which returns a new TowerGame built from this presenter's definition, dependencies and config.
 * The constructor takes its arguments in a different order from TowerGame.
 */
package com.meldalix.tower.game;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.screen.AbstractGameScreen;
import com.meldalix.blocksgamelibrary.game.screen.ScoredLevelState;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;

public class TowerGameManager extends ScoredLevelState {
    public TowerGameManager(GameDefinition gameProperties, GameConfig gameState,
                            NavigationDeps richInjector) {
        super (gameProperties, gameState, richInjector);
    }

    @Override
    protected AbstractGameScreen createGame() {
        return new TowerGame(getDefinition(), getDeps(), getConfig());
    }
}
