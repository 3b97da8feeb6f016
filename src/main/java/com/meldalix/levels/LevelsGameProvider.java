/*
 * Plugs the Levels game into the menu host: the game definition comes from the LevelsAppConfig
 * singleton, the menu screen is a LevelsScreen, and the home screen's single-game entry builds a
 * LevelsGameFragment.
 */
package com.meldalix.levels;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.screen.SingleGameFragment;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.menu.HomeScreen;
import com.meldalix.blocksgamelibrary.menu.MenuHost;
import com.meldalix.blocksgamelibrary.menu.MenuScreen;
import com.meldalix.levels.config.LevelsAppConfig;
import com.meldalix.levels.game.LevelsGameFragment;

public class LevelsGameProvider extends MenuHost {
    /**
     * Both overridden factory hooks simply delegate to the public create methods below.
     */
    @Override
    public MenuScreen createNavigation(){return createMenuScreen();}
    @Override
    public HomeScreen createFragmentFactory(){return createHomeScreen();}

    
    public LevelsGameProvider(NavigationDeps deps) {
        super(deps);
    }

    @Override
    public GameDefinition createDefinition(){
        return LevelsAppConfig.getInstance(getContext());
    }

    public HomeScreen createHomeScreen() {
        return new HomeScreen(){
            @Override
            public SingleGameFragment createSingleGame() {
                // A new fragment is returned on every call, so no game view state is shared
                // between sessions.
                return new LevelsGameFragment();
            }
        };
    }

    public MenuScreen createMenuScreen() {
        return new LevelsScreen(getDeps(), getDefinition());
    }
}
