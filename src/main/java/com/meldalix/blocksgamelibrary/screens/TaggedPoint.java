/*
 * A board point holding a second value, extra, beside the value inherited from ValuePoint. Both
 * values take part in equality and hashing.
 */
package com.meldalix.blocksgamelibrary.screens;

import com.meldalix.blocksgamelibrary.game.board.BoardValue;

/**
 * A point that carries an extra value besides the inherited one.
 *
 * @param <V> value
 */
public class TaggedPoint<V extends BoardValue> extends ValuePoint<V> {
    // Second value, kept apart from the inherited one.
    private V extra;

    public TaggedPoint(int x, int y) {
        super(x, y);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public V getExtra() {
        return extra;
    }

    public void setExtra(V extra) {
        this.extra = extra;
    }

    @Override
    public V getValue() {
        return value;
    }

    @Override
    public void setValue(V value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        // Delegates to ValuePoint.equals, which requires the same runtime class, the same
        // coordinates and the same value object. extra is then also compared by reference, not
        // with equals.
        if (o instanceof TaggedPoint) {
            TaggedPoint otherTaggedPoint = ((TaggedPoint) o);
            return (super.equals(otherTaggedPoint) && otherTaggedPoint.getExtra() == getExtra());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Adds extra's hash to the inherited one, so points that differ only in extra usually hash
        // apart; a null extra adds nothing.
        int result = super.hashCode();
        if (extra != null) {
            result += extra.hashCode();
        }
        return result;
    }

    @Override
    public String toString() {
        return "Point{x=" + x + ", y=" + y + "} (" + value + "," + extra + ")";
    }
}
