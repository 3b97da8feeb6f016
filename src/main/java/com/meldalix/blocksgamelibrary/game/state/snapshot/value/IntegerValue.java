/*
 * Wraps an Integer stored as decimal text: serialize uses String.valueOf and parse uses
 * Integer.valueOf, so 42 is written as "42" and read back as 42.
 */
package com.meldalix.blocksgamelibrary.game.state.snapshot.value;

public class IntegerValue extends StateValue<Integer> {

    public IntegerValue(Integer value) {
        super(value);
    }

    public IntegerValue(String raw) {
        super(raw);
    }

    @Override
    protected Integer parse(String raw) {
        return parseInteger(raw);
    }

    @Override
    public String serialize() {
        return String.valueOf(value);
    }

    protected Integer parseInteger(String raw) {
        return Integer.valueOf(raw);
    }

}
