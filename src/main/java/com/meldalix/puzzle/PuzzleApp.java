/*
 * Connects the shooter game to the menu host. The game definition is the ShooterApp singleton. The
 * home screen builds a new ShooterFragment for each single game and one shared PuzzleStats main
 * menu. Navigation is a PuzzleGameScreen built from the host's dependencies and current
 * definition.
 */
package com.meldalix.puzzle;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.screen.SingleGameFragment;
import com.meldalix.blocksgamelibrary.leaderboard.MainMenuFragment;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.menu.HomeScreen;
import com.meldalix.blocksgamelibrary.menu.MenuHost;
import com.meldalix.blocksgamelibrary.menu.MenuScreen;
import com.meldalix.puzzle.game.ShooterFragment;
import com.meldalix.puzzle.shooter.ShooterApp;
import com.meldalix.puzzle.ui.PuzzleStats;

public class PuzzleApp extends MenuHost {

    /**
     * Created lazily by the home screen's createMainMenu and returned again on every later call.
     */
    private PuzzleStats stats;

    public PuzzleApp(NavigationDeps dependencies) {
        super(dependencies);
    }

    @Override
    public GameDefinition createDefinition() {
        // The context only matters on the first call, which is the one that creates the singleton.
        return ShooterApp.getInstance(getContext());
    }

    @Override
    public HomeScreen createFragmentFactory() {
        return createBoardProvider();
    }

    @Override
    public MenuScreen createNavigation() {
        return createGameScreen();
    }

    public HomeScreen createBoardProvider() {
        return new HomeScreen() {
            @Override
            public SingleGameFragment createSingleGame() {
                return new ShooterFragment();
            }

            @Override
            public MainMenuFragment createMainMenu() {
                if (stats == null) stats = new PuzzleStats();
                return stats;
            }
        };
    }

    public MenuScreen createGameScreen() {
        GameDefinition definition = getDefinition();
        return new PuzzleGameScreen(getDeps(), definition);
    }
}
