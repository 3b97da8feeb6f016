/*
 * Defines the shooter block kinds; each label is the key the views use to look up a block's fill
 * colour.
 */
package com.meldalix.shooter.board;

import com.meldalix.blocksgamelibrary.game.board.BoardValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public enum ShooterBlockValue implements BoardValue {

    DREAMERS("dreamers"),
    THE_OTHER_SIDE("the_other_side"),
    EVERY_WISH("every_wish"),
    HALF_ASLEEP("half_asleep"),
    PROBABLY_MAGIC("propably_magic"),
    CLEANSED("cleansed");

    private static Random random = new Random();
    private String key;

    ShooterBlockValue(String key) {
        this.key = key;
    }

    @Override
    public String getLabel() {
        return key;
    }

    /**
     * Picks uniformly from the first size constants in declaration order, so size must be 1 to 6;
     * size 3 yields only DREAMERS, THE_OTHER_SIDE or EVERY_WISH.
     */
    public static ShooterBlockValue randomValue(int size) {
        return ShooterBlockValue.values()[random.nextInt(size)];
    }

    /**
     * Returns the labels in declaration order, each added once.
     */
    public static List<String> getKeys() {
        List<String> keys = new ArrayList<>();
        for (ShooterBlockValue value : ShooterBlockValue.values()) {
            if (!keys.contains(value.getLabel()))
                keys.add(value.getLabel());
        }
        return keys;
    }
}
