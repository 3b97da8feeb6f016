/*
 * Presenter for the merger game, built from a definition, a config and navigation deps. createGame
 * passes those same three values to a new MergerGameLogic, in the order that constructor expects.
 */
package com.meldalix.merger.logic;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.screen.AbstractGameScreen;
import com.meldalix.blocksgamelibrary.game.screen.HighScoreGamePresenter;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;

public class MergerGameFactory extends HighScoreGamePresenter<MergerGameView> {


    public MergerGameFactory(GameDefinition def, GameConfig config, NavigationDeps deps){
        super(def, config, deps);
    }

    @Override
    protected AbstractGameScreen createGame() {
        return new MergerGameLogic(getDefinition(), getDeps(), getConfig());
    }

}
