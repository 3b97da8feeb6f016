/*
 * Read-only view of the stone, colour-changer, bomb and block-switcher counts that BasicCounts and
 * its subclasses implement.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.c.counts;

public interface CountsProvider {
    int getStones();

    int getColorChanger();

    int getBombs();

    int getBlockSwitchers();
}
