/*
 * Stores a set of tagged points as text, one "x,y,extra,value;" entry per point with an absent
 * extra or value written as "null", and parses that text back into a new HashSet.
 */
package com.meldalix.blocksgamelibrary.game.state.snapshot.value;

import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.ValueParser;
import com.meldalix.blocksgamelibrary.screens.TaggedPoint;

import java.util.HashSet;
import java.util.Set;

public class EntrySetValue<V extends BoardValue> extends ParserBackedValue<V, Set<TaggedPoint<V>>> {

    public EntrySetValue(Set<TaggedPoint<V>> value) {
        super(value);
    }

    public EntrySetValue(ValueParser parser, String raw) {
        super(parser, raw);
    }

    @Override
    protected Set<TaggedPoint<V>> parse(String raw) {
        return parseEntries(raw);
    }

    @Override
    public String serialize() {
        // A null set serializes to null rather than to an empty string; an empty set gives "".
        String values = null;

        if (value != null) {
            Set<TaggedPoint<V>> entries = value;
            StringBuilder valuesBuilder = new StringBuilder();
            // Entries are written in the set's iteration order; point (3,4) with no extra and no
            // value gives "3,4,null,null;".
            for (TaggedPoint<V> entry : entries) {
                String color = "null";
                if (entry.getExtra() != null) {
                    color = entry.getExtra().name();
                }
                valuesBuilder.append(entry.getX()).append(",").append(entry.getY()).append(",")
                        .append(color).append(",").append((entry.getValue() != null ? entry.getValue().name() : "null")).append(";");
            }
            values = valuesBuilder.toString();
        }

        return values;
    }

    protected Set<TaggedPoint<V>> parseEntries(String raw) {
        Set<TaggedPoint<V>> board = new HashSet<>();
        String[] rowsStr = raw.split(";");
        for (String rowStr : rowsStr) {
            // Empty pieces are skipped, so "" or a trailing ";" adds no entry; the third field
            // becomes the extra and the fourth the value, the same order serialize writes them in.
            if (!rowStr.isEmpty()) {
                String[] valuesStr = rowStr.split(",");
                int x = Integer.valueOf(valuesStr[0]);
                int y = Integer.valueOf(valuesStr[1]);
                V color = parseCell(valuesStr[2]);
                V direction = parseCell(valuesStr[3]);
                TaggedPoint<V> entry = new TaggedPoint<>(x, y);
                entry.setExtra(color);
                entry.setValue(direction);
                board.add(entry);
            }
        }

        return board;
    }

}
