/*
 * REQUEST_NEW_GAME is the only constant, and because enum constants are single shared instances,
 * its mutable level is shared by every holder of it.
 */
package com.meldalix.blocksgamelibrary.navigation;

import com.meldalix.blocksgamelibrary.game.multilevel.LevelParams;

public enum GameRequest {

    REQUEST_NEW_GAME;

    LevelParams level = null;

    public LevelParams getLevel() {
        return level;
    }

    public void setLevel(LevelParams level) {
        this.level = level;
    }

}
