/*
 * Home-screen factory that also builds the level chooser and must supply the multi-level game
 * through `LevelProvider`. Because it extends `HomeScreen`, one such factory serves both the
 * single-game and the multi-level navigation calls.
 */
package com.meldalix.blocksgamelibrary.multilevel;

import com.meldalix.blocksgamelibrary.game.multilevel.ChooseLevelFragment;
import com.meldalix.blocksgamelibrary.levels.LevelProvider;
import com.meldalix.blocksgamelibrary.menu.HomeScreen;

public abstract class MultiLevelScreen extends HomeScreen implements LevelProvider {

    public ChooseLevelFragment createLevelChooser() {
        return new ChooseLevelFragment();
    }

}
