package com.meldalix.blocksgamelibrary.game.state.snapshot.value;

import com.meldalix.blocksgamelibrary.game.GameStatus;

public class GameStatusValue extends StateValue<GameStatus> {

    public GameStatusValue(GameStatus gameStatus) {
        super(gameStatus);
    }

    public GameStatusValue(String raw) {
        super(raw);
    }

    @Override
    protected GameStatus parse(String raw) {
        return parseStatus(raw);
    }

    @Override
    public String serialize() {
        // Throws on a null status; valueOf needs the exact constant name to read it back.
        return value.toString();
    }

    protected GameStatus parseStatus(String raw) {
        return GameStatus.valueOf(raw);
    }

}
