/*
 * Supplies the high-score presenter base with its game: createGame returns a new
 * RectanglesPresenter built from the definition, dependencies and config the base holds. The
 * presenter takes the dependencies before the config, the reverse of this constructor's order.
 */
package com.meldalix.rectangles;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.screen.AbstractGameScreen;
import com.meldalix.blocksgamelibrary.game.screen.HighScoreGamePresenter;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;

public class RectanglesPresenterFactory extends HighScoreGamePresenter<RectanglesView> {

    public RectanglesPresenterFactory(GameDefinition definition, GameConfig gameConfig, NavigationDeps deps) {
        super(definition, gameConfig, deps);
    }

    @Override protected AbstractGameScreen createGame() {
        return new RectanglesPresenter(getDefinition(), getDeps(), getConfig());
    }
}
