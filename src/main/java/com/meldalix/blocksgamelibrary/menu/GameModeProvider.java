/*
 * Declares the source of the single-game screen.
 */
package com.meldalix.blocksgamelibrary.menu;

import com.meldalix.blocksgamelibrary.game.screen.SingleGameFragment;

public interface GameModeProvider {
    SingleGameFragment createSingleGame();
}
