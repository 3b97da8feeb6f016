/*
 * Holds a grid position as byte row and column plus a flag that Board.insertCell reads to choose
 * between shifting whole rows and shifting within a row.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.generator;

public class Point {
    public byte row, column;
    private boolean flagged = false;

    public Point(byte row, byte column) {
        this.row = row;
        this.column = column;
    }

    /**
     * Narrows to byte, so 200 becomes -56.
     */
    public Point(int row, int column) {
        this.row = (byte) row;
        this.column = (byte) column;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean getFlagged() {
        return flagged;
    }

    /**
     * Only row and column count; the flag is ignored, so a flagged and an unflagged point at the
     * same place are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Point point = (Point) o;

        if (row != point.row) return false;
        return column == point.column;
    }

    @Override
    public int hashCode() {
        int result = (int) row;
        result = 31 * result + (int) column;
        return result;
    }

    @Override
    public String toString() {
        return "Point(" + row + ", " + column + ')';
    }
}
