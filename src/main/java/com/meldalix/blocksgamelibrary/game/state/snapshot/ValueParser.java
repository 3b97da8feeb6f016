/*
 * Converts board-value text back into values, mapping the literal "null" to null before calling
 * parseValue, and allocates typed boards because generic arrays can't be created directly.
 */
package com.meldalix.blocksgamelibrary.game.state.snapshot;

import com.meldalix.blocksgamelibrary.game.board.BoardValue;

// responsible for parsing board values and board elements
public abstract class ValueParser<V extends BoardValue> {

    public V parse(String value) {
        if (!value.equals("null")) {
            return parseValue(value);
        } else {
            return null;
        }
    }

    protected abstract V parseValue(String value);

    public abstract V defaultValue();

    public abstract V[][] createBoard(int rows, int cols);

}
