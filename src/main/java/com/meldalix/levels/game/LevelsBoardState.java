/*
 * Binds the undo snapshot to Level values; both constructors forward to AbstractLevelsState
 * without adding state.
 */
package com.meldalix.levels.game;

import com.meldalix.blocksgamelibrary.screens.ValuePoint;
import com.meldalix.dreamers.Level;

import java.util.Set;

class LevelsBoardState extends AbstractLevelsState<Level> {

    LevelsBoardState() {}

    LevelsBoardState(final long version, final Set<ValuePoint<Level>> cells, final Level currentValue, final Level nextValue) {
        super(version, cells, currentValue, nextValue);
    }

}
