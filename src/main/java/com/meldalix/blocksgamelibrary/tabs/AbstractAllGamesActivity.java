/*
 * Hosts several games at once as tabs, keyed by string. The selected key is read from TabTagStore,
 * falling back to getDefaultGameKey. The games, the tab fragment and GameInfoHolder are each built
 * once on first use, and one TabsPresenter is cached per game key. TabsController replaces the
 * base navigator, so the tab host fragment sits in its container under a fixed tag. A fresh start
 * adds that fragment; a restore picks the existing one back up and refills it.
 */
package com.meldalix.blocksgamelibrary.tabs;

import android.os.Bundle;

import com.meldalix.blocksgamelibrary.AbstractMainActivity;
import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.navigation.NavigationHolder;
import com.meldalix.blocksgamelibrary.navigation.FragmentNavigator;
import com.meldalix.blocksgamelibrary.navigation.ScreenNavigator;
import com.meldalix.blocksgamelibrary.navigation.GoogleScoresDownloader;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractAllGamesActivity extends AbstractMainActivity {

    private GameTabsFragment tabFragment;
    private Map<String, NavigationHolder> games;
    private Map<String, TabsPresenter> presenters = new HashMap<>();
    private TabsController controller3;

    public AbstractAllGamesActivity() {
        // The flag is static, so once any instance is constructed, rate-now store links use
        // AppConfig.packageName for every game.
        AppConfig.debugMode = true;
    }

    @Override
    public NavigationHolder getGame() {
        // The key is read from preferences on each call, so the game follows whichever tab was
        // saved last.
        return getGames().get(getSavedGameKey());
    }

    public Map<String, NavigationHolder> getGames() {
        if (games == null)
            games = createGames();
        return games;
    }

    protected abstract Map<String, NavigationHolder> createGames();

    protected GameDefinition getGameInfo(String gameTabTag) {
        return getGames().get(gameTabTag).getDefinition();
    }

    @Override
    public ScreenNavigator getPresenter() {
        // Cached per key, so returning to a tab reuses the presenter built the first time that key
        // was current.
        TabsPresenter presenter = presenters.get(getSavedGameKey());
        if (presenter == null) {
            presenter = new TabsPresenter(this, getGame(), getNavigator(), getTabFragment());
            presenters.put(getSavedGameKey(), presenter);
        }
        return presenter;
    }

    @Override
    public FragmentNavigator getNavigator() {
        if (controller3 == null)
            controller3 = new TabsController(getSupportFragmentManager(), getAnalytics());
        return controller3;
    }

    @Override
    protected void startNewGame() {
        // Skips the base startNewGame; the tab host fragment is added straight through
        // TabsController instead of a main menu.
        tabFragment = getTabFragment();
        getAnalytics().trackScreen(tabFragment.getScreenName());
        ((TabsController)getNavigator()).setTabHostFragment(tabFragment);
    }

    protected abstract String getDefaultGameKey();

    private Map<String, GameDefinition> buildGameInfoMap() {
        Map<String, GameDefinition> menuCommands = new HashMap<>();
        for (String key : getGames().keySet())
            menuCommands.put(key, getGames().get(key).getDefinition());
        return menuCommands;
    }

    protected abstract GameTabsFragment createTabFragment();

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        tabFragment = getTabFragment();
        super.restoreState(savedInstanceState);
        // After recreation the fragment manager already holds the tab host fragment. When it is
        // found, it replaces the field, gets the shared info objects again and has its adapter's
        // page cache restored.
        GameTabsFragment tabHostFragment = ((TabsController)getNavigator()).getTabHostFragment();
        if (tabHostFragment != null) {
            tabFragment = tabHostFragment;
            tabFragment.setGameInfoHolder(getGameInfos());
            tabFragment.setGameInfoMap(buildGameInfoMap());
            tabFragment.restoreTabs(this, getGames());
        }
    }

    private String getSavedGameKey() {
        String beingPlayedGame = TabTagStore.loadSavedTag(getApplicationContext());
        return beingPlayedGame == null ? getDefaultGameKey() : beingPlayedGame;
    }

    @Override
    public final GameDefinition getCurrentGame() {
        return getGameInfo(getSavedGameKey());
    }

    public GameTabsFragment getTabFragment() {
        if (tabFragment == null) {
            tabFragment = createTabFragment();
            tabFragment.setGameInfoHolder(getGameInfos());
            tabFragment.setGameInfoMap(buildGameInfoMap());
        }
        return tabFragment;
    }

    private GameInfoHolder gameInfos;

    public GameInfoHolder getGameInfos() {
        if (gameInfos == null)
            gameInfos = new GameInfoHolder(getGames());
        return gameInfos;
    }

    @Override
    protected void loadGames(GoogleScoresDownloader signInHelper) {
        // Starts a score download for each game's definition with the given helper.
        for (NavigationHolder entry : getGames().values())
            signInHelper.download(getApplicationContext(), entry.getDefinition());
    }
}
