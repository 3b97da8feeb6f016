package com.meldalix.blocksgamelibrary.tabs;

import android.content.Context;

import com.meldalix.blocksgamelibrary.navigation.GameEntry;
import com.meldalix.blocksgamelibrary.navigation.ScreenController;
import com.meldalix.blocksgamelibrary.navigation.ScreenNavigator;

/**
 * Presenter whose intro screen is the tab host fragment.
 */
public class TabsPresenter extends ScreenNavigator {
    private GameTabsFragment tabFragment;

    public TabsPresenter(Context context, GameEntry gameEntry, ScreenController factory,
                         GameTabsFragment tabFragment) {
        super(context, gameEntry, factory);

        this.tabFragment = tabFragment;
    }

    @Override
    public void showIntroScreen() {
        ((TabsController) factory).setTabHostFragment(tabFragment);
    }
}
