/*
 * Supplies the menu host's factory hooks: createNavigation and createFragmentFactory only forward
 * to the public createLevelFactory and createStateFactory, so calling either name gives the same
 * kind of object.
 */
package com.meldalix.levels2;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.screen.SingleGameFragment;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.menu.HomeScreen;
import com.meldalix.blocksgamelibrary.menu.MenuHost;
import com.meldalix.blocksgamelibrary.menu.MenuScreen;
import com.meldalix.c.game.GameFragment;
import com.meldalix.c.lines.LinesGame;

/**
 * Wires up the menu host: its screen is a MagicMenuScreen, its component factory is a HomeScreen
 * making GameFragment, and its definition is the LinesGame singleton.
 */
public class MagicGameConfig extends MenuHost {
    @Override
    public MenuScreen createNavigation() {
        return createLevelFactory();
    }

    @Override
    public HomeScreen createFragmentFactory() {
        return createStateFactory();
    }

    public MagicGameConfig(NavigationDeps navigationDeps) {
        super(navigationDeps);
    }

    @Override
    public GameDefinition createDefinition() {
        return LinesGame.getInstance(getContext());
    }

    public HomeScreen createStateFactory() {
        // Each call returns a new anonymous HomeScreen, and each of its createSingleGame calls
        // makes a new GameFragment.
        return new HomeScreen() {
            @Override
            public SingleGameFragment createSingleGame() {
                return new GameFragment();
            }
        };
    }

    public MenuScreen createLevelFactory() {
        // Builds a new menu screen on each call from the host's deps and its definition, so the
        // definition has to be available when this runs.
        return new MagicMenuScreen(
                getDeps(),
                getDefinition()
        );
    }

}
