/*
 * Connects the rectangles game to the library's menu host. The game definition is the shared
 * RectanglesConfig instance. The navigation screen is a RandomBoardFactory built from the host's
 * deps and definition. The home screen hands out a new RectanglesFragment for each single game,
 * while reusing one RectanglesStartDialog for the main menu.
 */
package com.meldalix.app2;

import com.meldalix.rectangles.RectanglesFragment;
import com.meldalix.app.timer.RectanglesConfig;
import com.meldalix.rectangles.ui.RectanglesStartDialog;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.screen.SingleGameFragment;
import com.meldalix.blocksgamelibrary.leaderboard.MainMenuFragment;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.menu.HomeScreen;
import com.meldalix.blocksgamelibrary.menu.MenuHost;
import com.meldalix.blocksgamelibrary.menu.MenuScreen;

public class GameFactory extends MenuHost {
    /**
     * Created on the first main-menu request and then returned for every later one, including
     * requests from other HomeScreen objects this factory makes.
     */
    private RectanglesStartDialog cachedTheme;

    @Override
    public MenuScreen createNavigation() {
        // Delegates to createBoardFactory, so overriding that method changes the navigation screen
        // too.
        return createBoardFactory();
    }

    @Override
    public HomeScreen createFragmentFactory() {
        return createSetup();
    }

    public GameFactory(NavigationDeps deps) {
        super(deps);
    }
    @Override
    public GameDefinition createDefinition() {
        // Returns the process-wide RectanglesConfig instance, not a new definition.
        return RectanglesConfig.getInstance(getContext());
    }

    public HomeScreen createSetup() {
        return new HomeScreen(){
            @Override
            public SingleGameFragment createSingleGame() {
                // A fresh fragment is made for each single-game request.
                return new RectanglesFragment();
            }

            @Override
            public MainMenuFragment createMainMenu() {
                if(cachedTheme == null){
                    cachedTheme = new RectanglesStartDialog();
                }
                return cachedTheme;
            }
        };
    }

    public MenuScreen createBoardFactory() {
        return new RandomBoardFactory(getDeps(), getDefinition());
    }
}
