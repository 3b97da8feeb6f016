/*
 * A board value whose label is a color name, used to fill the color manager's sample blocks.
 */
package com.meldalix.blocksgamelibrary.colors;

import com.meldalix.blocksgamelibrary.game.board.BoardValue;

public class SampleValue implements BoardValue {
    String value;

    SampleValue(String value) {
        this.value = value;
    }

    @Override
    public String getLabel() {
        return value;
    }

    @Override
    public String name() {
        return null;
    }
}
