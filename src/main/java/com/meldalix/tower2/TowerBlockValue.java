/*
 * The block kinds on the board, each carrying a label that is used as its color key; the last one,
 * DRILL_DOWN, is a special block. Also offers a random pick and the list of color keys.
 */
package com.meldalix.tower2;

import com.meldalix.blocksgamelibrary.game.board.BoardValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public enum TowerBlockValue implements BoardValue {
    DREAMERS("dreamers"),
    THE_OTHER_SIDE("the_other_side"),
    EVERY_WISH("every_wish"),
    HALF_ASLEEP("half_asleep"),
    PROBABLY_MAGIC("propably_magic"),
    CLEANSED("cleansed"),
    YELLOWED("yellowed"),
    DRILL_DOWN("special");
    private static Random random = new Random();
    private String key;

    TowerBlockValue(String key) {
        this.key = key;
    }

    @Override
    public String getLabel() {
        return key;
    }

    /**
     * Picks only from the first limit constants in declaration order, so a limit of 7 never yields
     * DRILL_DOWN; the limit must be 1 to 8, or nextInt or the array index throws.
     */
    public static TowerBlockValue pickRandom(int limit) {
        return TowerBlockValue
                .values()[random.nextInt(limit)];
    }

    /**
     * Leaves out DRILL_DOWN, and the contains check keeps any repeated label from being listed
     * twice.
     */
    public static List<String> getKeys() {
        List<String> keys = new ArrayList<String>();
        for (TowerBlockValue value : values()) {
            if (!keys.contains(value.getLabel()) && value != DRILL_DOWN) {
                keys.add(value.getLabel());
            }
        }
        return keys;
    }
}
