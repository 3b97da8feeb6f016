/*
 * Counts with only the block-switcher number set; stones, colour changers and bombs stay zero.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.c.counts;

public class BlockSwitcherCounts extends BasicCounts implements CountsProvider {
    public BlockSwitcherCounts(int count) {
        setBlockSwitchers(count);
    }
}
