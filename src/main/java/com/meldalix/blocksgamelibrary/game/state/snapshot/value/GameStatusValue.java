/*
 * Stores a game status as text: serialize writes value.toString() and parse passes the text to
 * GameState.valueOf, so a status reads back only while those two agree.
 */
package com.meldalix.blocksgamelibrary.game.state.snapshot.value;

import com.meldalix.blocksgamelibrary.game.GameState;

public class GameStatusValue extends StateValue<GameState> {

    public GameStatusValue(GameState gameStatus) {
        super(gameStatus);
    }

    public GameStatusValue(String raw) {
        super(raw);
    }

    @Override
    protected GameState parse(String raw) {
        return parseStatus(raw);
    }

    @Override
    public String serialize() {
        return value.toString();
    }

    protected GameState parseStatus(String raw) {
        return GameState.valueOf(raw);
    }

}
