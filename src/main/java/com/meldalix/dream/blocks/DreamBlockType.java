/*
 * Enumerates what a board cell can hold: seven labelled dream blocks, then a bomb, four arrows and
 * a stone, all with null labels. Declaration order matters: randomValue draws only from the first
 * seven ordinals, and DreamBlockView turns stored ordinals back into types through values().
 */
package com.meldalix.dream.blocks;

import com.meldalix.blocksgamelibrary.game.board.BoardValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public enum DreamBlockType implements BoardValue {
    DREAMERS("dreamers"),
    THE_OTHER_SIDE("the_other_side"),
    EVERY_WISH("every_wish"),
    HALF_ASLEEP("half_asleep"),
    PROBABLY_MAGIC("propably_magic"),
    CLEANSED("cleansed"),
    YELLOWED("yellowed"),
    BOMB(null),
    ARROW_LEFT(null),
    ARROW_UP(null),
    ARROW_RIGHT(null),
    ARROW_DOWN(null),
    STONE(null);

    private String label;

    /**
     * Count of leading constants randomValue may return; it matches the seven dream blocks
     * declared first.
     */
    private static int randomPoolSize = 7;
    private static Random random = new Random();

    DreamBlockType(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public static BoardValue randomValue() {
        // The bound reduces to randomPoolSize: with 13 constants, 13 - (13 - 7) = 7, so ordinals 0
        // to 6, DREAMERS through YELLOWED.
        return values()[random.nextInt(values().length - (values().length - randomPoolSize))];
    }

    public static DreamBlockType randomOf(int size) {
        // size must be between 1 and values().length; Random.nextInt rejects 0, and a larger size
        // can index past the array.
        return values()[random.nextInt(size)];
    }

    public static List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (DreamBlockType type : values()) {
            // Only non-null, unseen labels are kept, so the result is the seven dream labels in
            // declaration order.
            if (type.getLabel() != null && !labels.contains(type.getLabel())) {
                labels.add(type.getLabel());
            }
        }
        return labels;
    }

    public static DreamBlockType opposite(DreamBlockType value) {
        // A null or non-arrow argument yields null.
        return ARROW_LEFT.equals(value) ? ARROW_RIGHT :
                ARROW_UP.equals(value) ? ARROW_DOWN :
                        ARROW_RIGHT.equals(value) ? ARROW_LEFT :
                                ARROW_DOWN.equals(value) ? ARROW_UP : null;
    }

    public boolean isDreamBlock() {
        return this.equals(THE_OTHER_SIDE) ||
                this.equals(CLEANSED) ||
                this.equals(DREAMERS) ||
                this.equals(EVERY_WISH) ||
                this.equals(HALF_ASLEEP) ||
                this.equals(PROBABLY_MAGIC) ||
                this.equals(YELLOWED);
    }

    public boolean isBomb() {
        return this.equals(BOMB);
    }

    public boolean isArrow() {
        return this.equals(ARROW_LEFT) || this.equals(ARROW_UP) || this.equals(ARROW_RIGHT) || this.equals(ARROW_DOWN);
    }

    public boolean isArrowLeft() {
        return this.equals(ARROW_LEFT);
    }

    public boolean isArrowUp() {
        return this.equals(ARROW_UP);
    }

    public boolean isArrowRight() {
        return this.equals(ARROW_RIGHT);
    }

    public boolean isArrowDown() {
        return this.equals(ARROW_DOWN);
    }

    public boolean isStone() {
        return this.equals(STONE);
    }
}
