/*
 * Names two ways a game can be launched, and each carries a mutable pending difficulty. Enum
 * constants are single instances, so a value set on one constant is seen by every reader of that
 * constant until it is set again. It stays null until set.
 */
package com.meldalix.blocksgamelibrary.navigation;

import com.meldalix.blocksgamelibrary.game.screen.Difficulty;

public enum LaunchRequest {
    REQUEST_NEW_GAME,
    CONTINUE_SAVED_GAME;

    Difficulty pendingGame = null;

    public void setPendingGame(Difficulty level) {
        pendingGame = level;
    }

    public Difficulty getPendingGame() {
        return pendingGame;
    }
}
