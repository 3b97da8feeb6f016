/*
 * Presenter for the tabs activity, whose main menu is the tab host fragment. showMainMenu casts
 * its navigator to TabsController; this holds because AbstractAllGamesActivity builds its
 * TabsPresenter instances with its TabsController.
 */
package com.meldalix.blocksgamelibrary.tabs;

import android.content.Context;

import com.meldalix.blocksgamelibrary.navigation.NavigationHolder;
import com.meldalix.blocksgamelibrary.navigation.FragmentNavigator;
import com.meldalix.blocksgamelibrary.navigation.ScreenNavigator;

public class TabsPresenter extends ScreenNavigator {
    private GameTabsFragment tabFragment;

    public TabsPresenter(Context context, NavigationHolder gameEntry, FragmentNavigator factory,
                         GameTabsFragment tabFragment) {
        super(context, gameEntry, factory);

        this.tabFragment = tabFragment;
    }

    @Override
    public void showMainMenu() {
        ((TabsController) factory).setTabHostFragment(tabFragment);
    }
}
