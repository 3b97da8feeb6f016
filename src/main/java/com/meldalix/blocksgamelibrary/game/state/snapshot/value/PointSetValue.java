/*
 * Stores a set of value points as text, one "x,y,value;" entry per point with an absent value
 * written as "null", and parses that text back into a new HashSet.
 */
package com.meldalix.blocksgamelibrary.game.state.snapshot.value;

import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.ValueParser;
import com.meldalix.blocksgamelibrary.screens.ValuePoint;

import java.util.HashSet;
import java.util.Set;

public class PointSetValue<V extends BoardValue> extends ParserBackedValue<V, Set<ValuePoint<V>>> {

    public PointSetValue(Set<ValuePoint<V>> value) {
        super(value);
    }

    public PointSetValue(ValueParser parser, String raw) {
        super(parser, raw);
    }

    @Override
    protected Set<ValuePoint<V>> parse(String raw) {
        return parseEntries(raw);
    }

    @Override
    public String serialize() {
        // The set is iterated directly, so it must not be null; an empty set gives "", and point
        // (1,2) with no value gives "1,2,null;".
        Set<ValuePoint<V>> entries = value;
        StringBuilder valuesBuilder = new StringBuilder();
        for (ValuePoint<V> entry : entries) {
            valuesBuilder.append(entry.x).append(",").append(entry.y).append(",")
                    .append((entry.getValue() != null ? entry.getValue().name() : "null")).append(";");
        }
        return valuesBuilder.toString();
    }

    protected Set<ValuePoint<V>> parseEntries(String raw) {
        Set<ValuePoint<V>> board = new HashSet<>();
        String[] rowsStr = raw.split(";");
        for (String rowStr : rowsStr) {
            // Empty pieces from "" or a trailing ";" are skipped, so empty text yields an empty
            // set; the third field goes through parseCell, which turns "null" back into null.
            if (!rowStr.isEmpty()) {
                String[] valuesStr = rowStr.split(",");
                int x = Integer.valueOf(valuesStr[0]);
                int y = Integer.valueOf(valuesStr[1]);
                V value = parseCell(valuesStr[2]);
                ValuePoint<V> point = new ValuePoint<V>(x, y, value);
                board.add(point);
            }
        }

        return board;
    }

}
