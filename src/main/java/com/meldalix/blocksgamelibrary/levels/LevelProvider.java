package com.meldalix.blocksgamelibrary.levels;

import com.meldalix.blocksgamelibrary.game.multilevel.MultiLevelFragment;

/**
 * Supplies the fragment shown for a multi-level set.
 */
public interface LevelProvider {
    MultiLevelFragment getMultiLevelSet();
}
