/*
 * Game view contract that adds a next-block preview to the library's GameView.
 */
package com.meldalix.levels.game;

import com.meldalix.blocksgamelibrary.game.screen.GameView;
import com.meldalix.dreamers.Level;

public interface LevelsGameView extends GameView<Level> {

    void showNextBlock(Level value);
}
