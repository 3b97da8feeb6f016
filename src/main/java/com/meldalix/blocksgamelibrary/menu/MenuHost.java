/*
 * Navigation holder for the menu, typed to `HomeScreen` as its factory and `MenuScreen` as its
 * navigation; it only forwards the dependencies.
 */
package com.meldalix.blocksgamelibrary.menu;

import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.navigation.NavigationHolder;

public abstract class MenuHost extends NavigationHolder<HomeScreen, MenuScreen> {
    public MenuHost(NavigationDeps deps) {
        super(deps);
    }
}
