/*
 * Navigation holder for multi-level games, typed to `MultiLevelScreen` as its factory and
 * `GameNavigation` as its navigation. `ScreenNavigator` casts the holder's factory to
 * `MultiLevelScreen` when it opens the multi-level screens.
 */
package com.meldalix.blocksgamelibrary.multilevel;

import com.meldalix.blocksgamelibrary.navigation.GameNavigation;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.navigation.NavigationHolder;

public abstract class MultiLevelHost extends NavigationHolder<MultiLevelScreen, GameNavigation> {
    public MultiLevelHost(NavigationDeps deps) {
        super(deps);
    }
}
