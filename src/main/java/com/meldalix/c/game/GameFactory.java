/*
 * Creates the BoardGame screen for the scored, levelled game flow and passes on the definition,
 * dependencies and config. The constructor takes config before deps, while BoardGame takes deps
 * before config.
 */
package com.meldalix.c.game;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.screen.AbstractGameScreen;
import com.meldalix.blocksgamelibrary.game.screen.ScoredLevelState;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;

public class GameFactory extends ScoredLevelState<GameBoard> {

    public GameFactory(GameDefinition definition, GameConfig config, NavigationDeps deps) {
        super(definition, config, deps);
    }

    @Override
    protected AbstractGameScreen createGame() {
        return new BoardGame(getDefinition(), getDeps(), getConfig());
    }
}
