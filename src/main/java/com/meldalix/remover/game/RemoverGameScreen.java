/*
 * Marks the screen contract for the remover game over DreamBlockType boards.
 */
package com.meldalix.remover.game;

import com.meldalix.blocksgamelibrary.game.screen.GameView;
import com.meldalix.dream.blocks.DreamBlockType;

public interface RemoverGameScreen extends GameView<DreamBlockType> {

}
