/*
 * Stores a Difficulty as text: serialize writes value.toString() and parse uses
 * Difficulty.valueOf, so a mode reads back only if that text is what valueOf accepts.
 */
package com.meldalix.blocksgamelibrary.game.state.snapshot.value;

import com.meldalix.blocksgamelibrary.game.screen.Difficulty;

public class ModeValue extends StateValue<Difficulty> {

    public ModeValue(Difficulty value) {
        super(value);
    }

    public ModeValue(String raw) {
        super(raw);
    }

    @Override
    protected Difficulty parse(String raw) {
        return parseMode(raw);
    }

    @Override
    public String serialize() {
        return value.toString();
    }

    protected Difficulty parseMode(String raw) {
        return Difficulty.valueOf(raw);
    }

}
