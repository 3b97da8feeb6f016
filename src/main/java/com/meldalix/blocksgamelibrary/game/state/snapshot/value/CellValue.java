/*
 * Stores one board value as its name, or "null" when it is absent, and reads it back through
 * parseCell, which maps "null" to null; parseValue is the hook subclasses can override.
 */
package com.meldalix.blocksgamelibrary.game.state.snapshot.value;

import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.ValueParser;

public class CellValue<V extends BoardValue> extends ParserBackedValue<V, V> {

    public CellValue(V value) {
        super(value);
    }

    public CellValue(ValueParser parser, String raw) {
        super(parser, raw);
    }

    @Override
    protected V parse(String raw) {
        return parseValue(raw);
    }

    @Override
    public String serialize() {
        return (value != null ? value.name() : "null");
    }

    protected V parseValue(String raw) {
        return parseCell(raw);
    }

}
