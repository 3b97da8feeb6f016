package com.meldalix.rectangles.view;

import com.meldalix.blocksgamelibrary.game.board.BoardValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Board colors; each key is the label used to look up the display color.
 */
public enum BlockColor implements BoardValue {
    DREAMERS("dreamers"),
    THE_OTHER_SIDE("the_other_side"),
    EVERY_WISH("every_wish"),
    HALF_ASLEEP("half_asleep");

    private String key;
    private static Random random = new Random();

    BlockColor(String key) {
        this.key = key;
    }

    @Override public String getLabel() {
        return key;
    }

    /**
     * Returns a random {@link BlockColor} from the first {@code complexity} values.
     *
     * @param complexity the number of colors
     * @return an existing {@link BlockColor}
     */
    public static BlockColor randomValue(int complexity) {
        // complexity must be between 1 and the number of values, or nextInt throws or the array
        // index fails.
        return BlockColor.values()[random.nextInt(complexity)];
    }

    /**
     * Returns each distinct label once, in declaration order.
     */
    public static List<String> keys() {
        final List<String> result = new ArrayList<>();

        for (BlockColor color : BlockColor.values()) {
            if (!result.contains(color.getLabel()))
                result.add(color.getLabel());
        }

        return result;
    }
}
