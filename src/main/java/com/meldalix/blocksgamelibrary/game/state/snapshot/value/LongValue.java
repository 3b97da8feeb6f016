/*
 * Wraps a Long stored as decimal text, such as the game score; String.valueOf writes it and
 * Long.valueOf reads it back.
 */
package com.meldalix.blocksgamelibrary.game.state.snapshot.value;

public class LongValue extends StateValue<Long> {

    public LongValue(Long value) {
        super(value);
    }

    public LongValue(String raw) {
        super(raw);
    }

    @Override
    protected Long parse(String raw) {
        return parseLong(raw);
    }

    @Override
    public String serialize() {
        return String.valueOf(value);
    }

    protected Long parseLong(String raw) {
        return Long.valueOf(raw);
    }

}
