/*
 * Lists the values a board cell can hold: nine ordinary levels in three packs of three, plus GOLD.
 * Each value carries a pack label, a scale ratio, a corner order and a finish size used when
 * drawing. Declaration order defines progression through next(). The static helpers give a
 * weighted random level, a fixed starting deck and the distinct pack names.
 */
package com.meldalix.dreamers;

import com.meldalix.blocksgamelibrary.game.board.BoardValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public enum Level implements BoardValue{
    LEVEL_1("dreamers", .36f, 0, 3),
    LEVEL_2("dreamers", .36f, 1, 3),
    LEVEL_3("dreamers", .36f, 3, 3),
    LEVEL_4("the_other_side", .6f, 0, 3),
    LEVEL_5("the_other_side", .6f, 1, 3),
    LEVEL_6("the_other_side", .6f, 3, 3),
    LEVEL_7("every_wish", .8f, 0, 3),
    LEVEL_8("every_wish", .8f, 1, 3),
    LEVEL_9("every_wish", .8f, 3, 3),
    /**
     * GOLD has no pack label, so packNames skips it and GoldBlockView styles it separately.
     */
    GOLD(null, 1f, 0, 0);

    private static Random random = new Random();
    private String packName;
    float ratio;
    int order;
    int size;

    Level(String packName, float ratio, int order, int size) {
        this.packName = packName;
        this.ratio = ratio;
        this.order = order;
        this.size = size;
    }

    @Override
    public String getLabel() {
        return packName;
    }

    // Weighted draw: lower levels come up far more often.
    public static Level randomLevel()
    {
        Level level = null;
        // Draws 0 to 618. The cutoffs give weights 401, 70, 70, 40, 20, 10, 5, 2 and 1 out of 619,
        // so LEVEL_1 comes up about 65% of the time and LEVEL_9 only on a draw of 618.
        int symbolNumber = random.nextInt(619);

        if (symbolNumber<=400) level = LEVEL_1;
        else if (symbolNumber<=470) level = LEVEL_2;
        else if (symbolNumber<=540) level = LEVEL_3;
        else if (symbolNumber<=580) level = LEVEL_4;
        else if (symbolNumber<=600) level = LEVEL_5;
        else if (symbolNumber<=610) level = LEVEL_6;
        else if (symbolNumber<=615)
            level = LEVEL_7;
        else if (symbolNumber<=617)
            level = LEVEL_8;
        else if (symbolNumber<=619)
            level = LEVEL_9;

        return level;
    }

    public Level next()
    {
        Level next = null;
        Level[] levels = Level.values();
        for (int n = 0; n<levels.length; ++n)
        {
            // Returns the successor in declaration order: LEVEL_3 gives LEVEL_4 and LEVEL_9 gives
            // GOLD. GOLD, being last, falls through to null.
            if (levels[n]==this && n+1<levels.length)
            {
                return levels[n+1];
            }
        }
        return next;
    }

    public static List<Level> buildDeck()
    {
        List<Level> deck = new ArrayList<>();
        // Six rounds yield 25 cells in order: LEVEL_1 and LEVEL_2 six times each, LEVEL_3 and
        // LEVEL_4 four times, LEVEL_5 three times and LEVEL_6 twice. No higher level is dealt, and
        // the list is not shuffled here.
        for (int i = 0; i<6; ++i)
        {
            deck.add(LEVEL_1);
            deck.add(LEVEL_2);
            if (i<4) {
                deck.add(LEVEL_3);
                deck.add(LEVEL_4);
            }
            if (i<3) deck.add(LEVEL_5);
            if (i<2) deck.add(LEVEL_6);
        }
        return deck;
    }

    public static List<String> packNames()
    {
        List<String> names = new ArrayList<>();
        for (Level l: Level.values())
        {
            // Keeps first-seen order and drops duplicates, so the result is the three pack names
            // in declaration order, with GOLD excluded.
            if (!names.contains(l.getLabel()) && l!=GOLD) names.add(l.getLabel());
        }
        return names;
    }
}
