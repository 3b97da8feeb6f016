/*
 * Defines twelve merge levels in declaration order, each with a theme label, a block chance, a
 * colour index and a maximum value. Themes come in runs of three consecutive levels with colour
 * indices 0, 1 and 2, and maximum values double from 2 to 4096. next advances by declaration
 * order, pickStartLevel chooses between the first two levels for a start, and getThemes lists each
 * theme once.
 */
package com.meldalix.merger.logic.board;

import com.meldalix.blocksgamelibrary.game.board.BoardValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public enum LevelValue implements BoardValue {

    LEVEL_1("the_other_side", 0.40f, 0, 2),
    LEVEL_2("the_other_side", 0.45f, 1, 4),
    LEVEL_3("the_other_side", 0.50f, 2, 8),
    LEVEL_4("dreamers", 0.55f, 0, 16),
    LEVEL_5("dreamers", 0.55f, 1, 32),
    LEVEL_6("dreamers", 0.60f, 2, 64),
    LEVEL_7("half_asleep", 0.65f, 0, 128),
    LEVEL_8("half_asleep", 0.70f, 1, 256),
    LEVEL_9("half_asleep", 0.70f, 2, 512),
    LEVEL_10("every_wish", 0.75f, 0, 1024),
    LEVEL_11("every_wish", 0.80f, 1, 2048),
    LEVEL_12("every_wish", 0.85f, 2, 4096);

    private final String theme;
    /**
     * These three fields are package-private; OtherSideBlock reads blockChance as the block's
     * drawing scale, which rises from 0.40 to 0.85.
     */
    float blockChance;
    int colorIndex;
    int maxValue;
    private static final Random random = new Random();

    @Override
    public String getLabel() {
        return theme;
    }

    public int getMaxValue() {
        return maxValue;
    }

    LevelValue(String theme, float blockChance, int colorIndex, int maxValue) {
        this.theme = theme;
        this.blockChance = blockChance;
        this.colorIndex = colorIndex;
        this.maxValue = maxValue;
    }

    public LevelValue next() {
        LevelValue[] levelObjects = values();
        for (int i=0; i< levelObjects.length; i++) {
            if (levelObjects[i] == this) {
                // The constant is found by a linear scan of values(); LEVEL_12 has no successor,
                // so it yields null.
                if(i + 1 < levelObjects.length){
                    return levelObjects[i + 1];
                } else{
                    return null;
                }
            }
        }
        return null;
    }

    public static LevelValue pickStartLevel() {
        // nextInt(100) gives 0 to 99 and the test accepts 0 to 10, so LEVEL_2 comes up 11 times in
        // 100 and LEVEL_1 otherwise.
        if(random.nextInt(100)<=10) {
            return LEVEL_2;
        }
        return LEVEL_1;
    }

    public static List<String> getThemes() {
        List<String> themes = new ArrayList<>();
        for (LevelValue level : values()) {
            // First-seen order is kept, so the result is the four themes in declaration order,
            // from the_other_side to every_wish.
            if(!themes.contains(level.getLabel())){
                themes.add(level.getLabel());
            }
        }
        return themes;
    }
}
