/*
 * Level parameters with a counts provider for random boards and an optional layout asset name.
 * Stones from the provider are subtracted from the playable cell count.
 */
package com.meldalix.blocksremover.stages;

import com.meldalix.blocksgamelibrary.game.multilevel.LevelParams;
import com.meldalix.blocksgamelibrary.game.multilevel.LevelProgress;
import com.meldalix.blocksgamelibrary.game.multilevel.c.counts.BasicCounts;
import com.meldalix.blocksgamelibrary.game.multilevel.c.counts.CountsProvider;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.blocksgamelibrary.dialog.TextSpec;

public class LevelInfo extends LevelParams {

    /**
     * Set to BasicCounts by the three-argument constructor; the other constructors store whatever
     * they are given.
     */
    private CountsProvider generator;

    /**
     * Null means no layout asset, and BoardPhysics then generates the board randomly.
     */
    private String layoutName = null;

    public LevelInfo(int index, Point size, int moves) {
        super(index, size, moves);
        generator = new BasicCounts();
    }

    public LevelInfo(int index, Point size, int moves, CountsProvider generator) {
        super(index, size, moves);
        this.generator = generator;
    }

    public LevelInfo(int index, Point size, int moves, CountsProvider generator, TextSpec levelShortDescription, LevelProgress levelProgress) {
        super(index, size, moves, levelShortDescription, levelProgress);
        this.generator = generator;
    }

    public LevelInfo(int index, Point size, int moves, CountsProvider generator, String layoutName) {
        // The layout constructors delegate to the matching generator constructors and then add the
        // name.
        this(index, size, moves, generator);
        this.layoutName = layoutName;
    }

    public LevelInfo(int index, Point size, int moves, CountsProvider generator, String layoutName, TextSpec levelShortDescription, LevelProgress levelProgress) {
        this(index, size, moves, generator, levelShortDescription, levelProgress);
        this.layoutName = layoutName;
    }

    public CountsProvider getGenerator() {
        return generator;
    }

    public String getLayoutName() {
        return layoutName;
    }

    @Override
    public int cellCount() {
        // Example: a base count of 25 with 3 stones gives 22 cells to clear.
        return super.cellCount() - generator.getStones();
    }

    @Override
    public String toString() {
        // The stone count is appended after a colon so that levels with different stone counts can
        // be told apart.
        return super.toString() + ":" + generator.getStones();
    }
}
