/*
 * Undo snapshot that adds two block values to the library's BoardSnapshot: a current value
 * captured together with the board and version, and a next value set on its own. LevelsGame fills
 * it before each placement and reads it back in onIdle.
 */
package com.meldalix.levels.game;

import com.meldalix.blocksgamelibrary.game.board.BoardModel;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.history.BoardSnapshot;
import com.meldalix.blocksgamelibrary.screens.ValuePoint;

import java.util.Set;

public abstract class AbstractLevelsState<V extends BoardValue> extends BoardSnapshot<V> {

    private V currentValue = null;
    private V nextValue = null;

    protected AbstractLevelsState() {
    }

    public AbstractLevelsState(final long version, final Set<ValuePoint<V>> cells, final V currentValue, final V nextValue) {
        super(version, cells);

        this.currentValue = currentValue;
        this.nextValue = nextValue;
    }

    /**
     * Captures board and version through the base class and stores the current value; nextValue is
     * left untouched.
     */
    public void restoreState(long version, BoardModel<V> board, V currentValue) {
        super.capture(version, board);
        this.currentValue = currentValue;
    }

    @Override
    public void reset(){
        super.reset();
        this.currentValue = null;
        this.nextValue = null;
    }

    public V getCurrentValue() {
        return this.currentValue;
    }

    public V getNextValue() {
        return this.nextValue;
    }

    public void setNextValue(V value) {
        this.nextValue = value;
    }
}
