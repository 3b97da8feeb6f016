/*
 * Seven board values, each identified by a string label that WishBlock passes to the colour
 * manager, with helpers for a random pick and for the list of labels.
 */
package com.meldalix.wish.game;

import com.meldalix.blocksgamelibrary.game.board.BoardValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public enum  WishValue implements BoardValue{
    DREAMERS("dreamers"),
    THE_OTHER_SIDE("the_other_side"),
    HALF_ASLEEP("half_asleep"),
    PROBABLY_MAGIC("propably_magic"),
    CLEANSED("cleansed"),
    EVERY_WISH("every_wish"),
    YELLOWED("yellowed");

    private String label;
    private static Random random = new Random();

    WishValue(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Picks uniformly from the first n constants in declaration order, so n must be 1 to 7. For
     * example, n of 3 gives DREAMERS, THE_OTHER_SIDE or HALF_ASLEEP. An n below 1 makes nextInt
     * throw IllegalArgumentException, and an n above 7 can index past values().
     */
    public static WishValue randomValue(int n) {
        int randomInx = random.nextInt(n);
        return values()[randomInx];
    }

    /**
     * Returns the labels in declaration order, with any repeated label kept only once.
     */
    public static List<String> allNames() {
        List<String> names = new ArrayList<>();

        for(WishValue wishValue : WishValue.values()) {
            if(!names.contains(wishValue.getLabel())) {
                names.add(wishValue.getLabel());
            }
        }

        return names;
    }
}
