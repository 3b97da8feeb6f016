/*
 * Menu host that plugs the merger game into the shared menu flow. The definition is the MergerGame
 * instance for the current context, the home screen's single-game entry produces a MergerGameImpl,
 * and navigation opens a LevelGame built from this host's deps and definition.
 */
package com.meldalix.level;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.menu.HomeScreen;
import com.meldalix.blocksgamelibrary.menu.MenuHost;
import com.meldalix.blocksgamelibrary.menu.MenuScreen;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.game.screen.SingleGameFragment;
import com.meldalix.merger.app.MergerGame;
import com.meldalix.merger.logic.MergerGameImpl;

public class LevelGameFactory extends MenuHost {

    public LevelGameFactory(NavigationDeps deps) {
        super(deps);
    }

    @Override
    public GameDefinition createDefinition() {
        return MergerGame.getInstance(getContext());
    }

    @Override
    public HomeScreen createFragmentFactory() {
        // Each call builds a new anonymous HomeScreen, and nothing is cached between calls.
        return createHomeScreen();
    }

    public HomeScreen createHomeScreen() {
        return new HomeScreen() {
            @Override
            public SingleGameFragment createSingleGame() {
                return new MergerGameImpl();
            }
        };
    }

    @Override
    public MenuScreen createNavigation() {
        return createLevelGame();
    }

    public MenuScreen createLevelGame() {
        return new LevelGame(getDeps(), getDefinition());
    }
}
