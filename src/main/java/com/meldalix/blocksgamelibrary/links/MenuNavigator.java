/*
 * Game subclass for the links screen whose four package-private open methods each report one
 * redirect to the dependencies' logger: all apps, Facebook, Google+ and website, in that order.
 */
package com.meldalix.blocksgamelibrary.links;

import com.meldalix.blocksgamelibrary.navigation.Game;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;

public class MenuNavigator extends Game {

    public MenuNavigator(GameConfig navigate, NavigationDeps deps) {
        super(navigate, deps);
    }

    void openMain() {
        getDeps().getLogger().trackAllAppsRedirect();
    }

    void openPlay() {
        getDeps().getLogger().trackFacebookRedirect();
    }

    void openScores() {
        getDeps().getLogger().trackGooglePlusRedirect();
    }

    void openAbout() {
        getDeps().getLogger().trackWebsiteRedirect();
    }
}
