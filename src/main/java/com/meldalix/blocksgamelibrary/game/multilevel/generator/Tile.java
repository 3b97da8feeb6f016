/*
 * Stores one cell's colour, direction, move count and a moved flag. Board uses the flag so a tile
 * is advanced at most once between flag resets, and copy carries all four fields so shifted tiles
 * keep their state.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.generator;

public class Tile {

    private byte color = -1;
    /**
     * Stays -1 when built with the colour-only constructor.
     */
    private byte direction = -1;
    private byte moveCount = 0;
    private boolean moved = false;


    public Tile(byte color) {
        this.color = color;
    }

    public Tile(byte color, byte direction, byte moveCount, boolean moved) {
        this.color = color;
        this.direction = direction;
        this.moveCount = moveCount;
        this.moved = moved;
    }

    public byte getColor() {
        return color;
    }

    public void setColor(byte color) {
        this.color = color;
    }

    public byte getDirection() {
        return direction;
    }

    public void setDirection(byte direction) {
        this.direction = direction;
    }

    public byte getMoveCount() {
        return moveCount;
    }


    public boolean getMoved() {
        return this.moved;
    }

    public void markMoved() {
        this.moved = true;
    }

    /**
     * moveCount is a byte, so it wraps past 127.
     */
    public void advance() {
        moveCount++;
        moved = true;
    }


    public void clearMoved() {
        this.moved = false;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the colour is compared; direction, move count and flag are ignored.
        if (obj != null && Tile.class.equals(obj.getClass()) && color == ((Tile) obj).getColor()) {
            return true;
        }
        return false;
    }

    public Tile copy() {
        return new Tile(this.color, this.direction, this.moveCount, this.moved);
    }
}
