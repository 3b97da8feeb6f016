/*
 * Navigation for the menu that has no level catalog and, unless a subclass overrides it, no
 * multi-level presenter; both creators return null. The catalog method is final, so no subclass
 * can supply one. The presenter method stays open to override.
 */
package com.meldalix.blocksgamelibrary.menu;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.multilevel.MultiLevelPresenter;
import com.meldalix.blocksgamelibrary.navigation.GameNavigation;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.levels.LevelCatalog;

public abstract class MenuScreen extends GameNavigation {

    public MenuScreen(NavigationDeps deps, GameDefinition gameDefinition) {
        super(deps, gameDefinition);
    }

    @Override
    protected final LevelCatalog createLevelCatalog() {
        return null;
    }

    @Override
    protected MultiLevelPresenter createMultiLevelPresenter() {
        return null;
    }
}
