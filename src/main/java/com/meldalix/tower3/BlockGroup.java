package com.meldalix.tower3;

import com.meldalix.tower2.TowerBlockValue;

/**
 * class to store target group properties.
 * To be achieved in one of the operations of the stage
 */
class BlockGroup {
    private TowerBlockValue value;
    private int count;

    public BlockGroup(TowerBlockValue value, int count) {
        this.value = value;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public TowerBlockValue getValue() {
        return value;
    }

    @Override
    public String toString() {
        // The text is the value's key, a colon, then the count, so a count of 4 gives "<key>:4".
        return value.getLabel() + ":" + count;
    }
}
