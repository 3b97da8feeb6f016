package com.meldalix.blocksgamelibrary.game.state.snapshot.value;

import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.ValueParser;

// Represents a game state value that uses parser for reading value from persistent storage
public abstract class ParserBackedValue<V extends BoardValue, T> extends StateValue<T> {

    // value parser
    protected ValueParser<V> parser;

    protected ParserBackedValue(T value) {
        super(value);
    }

    /**
     * The parser is only set here, so parseCell on a value built from a plain value would fail.
     */
    protected ParserBackedValue(ValueParser parser, String raw) {
        super(raw);
        this.parser = parser;
    }

    // parses raw cell value
    protected V parseCell(String value) {
        // This check repeats the one in ValueParser.parse and does the same thing.
        if (!value.equals("null")) {
            return parser.parse(value);
        } else {
            return null;
        }
    }

}
