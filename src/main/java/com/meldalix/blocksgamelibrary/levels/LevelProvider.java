/*
 * Declares the source of the multi-level game screen.
 */
package com.meldalix.blocksgamelibrary.levels;

import com.meldalix.blocksgamelibrary.game.multilevel.MultiLevelScreen;

public interface LevelProvider {
    MultiLevelScreen createMultiLevelGame();
}
