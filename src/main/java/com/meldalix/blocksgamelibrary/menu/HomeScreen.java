/*
 * Fragment factory for the home screen that builds the difficulty chooser itself and leaves the
 * single-game screen to subclasses.
 */
package com.meldalix.blocksgamelibrary.menu;

import com.meldalix.blocksgamelibrary.leaderboard.LevelChooserFragment;
import com.meldalix.blocksgamelibrary.navigation.FragmentFactory;

public abstract class HomeScreen extends FragmentFactory implements GameModeProvider {
    public LevelChooserFragment createDifficultyChooser() {
        return new LevelChooserFragment();
    }
}
