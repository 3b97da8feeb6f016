/*
 * Keeps four item counts (stones, colour changers, bombs and block switchers) that start at zero
 * and are read through CountsProvider. The setters are protected, so each subclass fixes one count
 * in its constructor while the rest stay zero.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.c.counts;

public class BasicCounts implements CountsProvider {
    private int stones;
    private int colorChanger;
    private int bombs;
    private int blockSwitchers;

    @Override
    public int getStones() {
        return stones;
    }

    protected void setStones(int stones) {
        this.stones = stones;
    }

    @Override
    public int getColorChanger() {
        return colorChanger;
    }

    protected void setColorChanger(int colorChanger) {
        this.colorChanger = colorChanger;
    }

    @Override
    public int getBombs() {
        return bombs;
    }

    protected void setBombs(int bombs) {
        this.bombs = bombs;
    }

    @Override
    public int getBlockSwitchers() {
        return blockSwitchers;
    }

    protected void setBlockSwitchers(int blockSwitchers) {
        this.blockSwitchers = blockSwitchers;
    }

    /**
     * A StoneCounts built with 3 prints "stones: 3, colorChanger: 0, bombs: 0, blockSwitchers: 0".
     */
    @Override
    public String toString() {
        return "stones: " + stones + ", "
                + "colorChanger: " + colorChanger + ", "
                + "bombs: " + bombs + ", "
                + "blockSwitchers: " + blockSwitchers;
    }
}
