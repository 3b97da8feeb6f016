package com.meldalix.blocksgamelibrary.game.state.snapshot.value;

// Base class of game state values that are stored as strings
public abstract class StateValue<T> {

    // holds raw game state value read from persistent storage
    private String raw;

    // holds parsed game state value
    protected T value;

    /**
     * A value built this way has no raw string, so getValue returns it as it is.
     */
    StateValue(T value) {
        this.value = value;
    }

    StateValue(String raw) {
        this.raw = raw;
    }

    // parses game state value
    protected abstract T parse(String raw);

    // get the held game state value, or parse the raw value
    public T getValue() {
        return value != null ? value : parse(raw);
    }

    // convert game state value to string
    public abstract String serialize();
}
