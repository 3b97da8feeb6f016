/*
 * A grid point carrying a board value, with equality and hashing extended to that value.
 */
package com.meldalix.blocksgamelibrary.screens;

import com.meldalix.blocksgamelibrary.game.board.BoardValue;

public class ValuePoint<V extends BoardValue> extends Point {
    public V value;

    public ValuePoint(int x, int y) {
        super(x, y);
    }

    public ValuePoint(int x, int y, V value) {
        super(x, y);
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ValuePoint point = (ValuePoint) o;

        if (x != point.x) return false;
        if (y != point.y) return false;
        // Values are compared by reference, so two points holding distinct but equal BoardValue
        // objects are unequal.
        if (value != point.value) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = x;
        result = 31 * result + y;
        // A null value adds nothing, so the hash matches a plain Point at the same coordinates.
        if (value != null) {
            result += value.hashCode();
        }
        return result;
    }

    public void setValue(V value) {
        this.value = value;
    }

    public V getValue() {
        return value;
    }

}
