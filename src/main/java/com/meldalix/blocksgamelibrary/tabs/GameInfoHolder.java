/*
 * Holds the game map and lazily builds one MenuPresenter per game key, keeping them in the public
 * menuControllers map for reuse on later calls. getGameResId looks up a game's icon; a tag missing
 * from the map makes get return null, and the call throws NullPointerException.
 */
package com.meldalix.blocksgamelibrary.tabs;

import com.meldalix.blocksgamelibrary.leaderboard.MenuPresenter;
import com.meldalix.blocksgamelibrary.navigation.NavigationHolder;

import java.util.HashMap;
import java.util.Map;

public class GameInfoHolder {

    public Map<String, MenuPresenter> menuControllers;
    private Map<String, NavigationHolder> games;

    public GameInfoHolder(Map<String, NavigationHolder> games) {
        this.games = games;
    }

    public Map<String, MenuPresenter> getMenuControllers() {
        if (menuControllers == null)
            menuControllers = buildMenuControllers();
        return menuControllers;
    }

    private Map<String, MenuPresenter> buildMenuControllers() {
        menuControllers = new HashMap<>();
        for (String s : games.keySet())
            menuControllers.put(s, games.get(s).getNavigation().createMenuPresenter());
        return menuControllers;
    }

    public int getGameResId(String tag) {
        return this.games.get(tag).getDefinition().getIconResId();
    }
}
