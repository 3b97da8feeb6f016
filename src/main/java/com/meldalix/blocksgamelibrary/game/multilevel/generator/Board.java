/*
 * Holds a rectangular grid of tiles indexed [row][column], with null for an empty cell, and the
 * edits used while building a level. placeTiles clears every moved flag and then puts each point
 * through insertCell, which makes room by shifting tiles and advances each shifted tile at most
 * once between flag resets. fillEmptyCells fills the remaining gaps from neighbour colours and
 * falls back to refillCell. The array constructor and getCells share the grid itself, so edits on
 * either side are seen by both.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.generator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Board {

    /**
     * getColumns reads row 0, so rows are taken to share one length and the grid needs at least
     * one row.
     */
    private Tile[][] cells;

    public Board(Tile[][] cells) {
        this.cells = cells;
    }

    public Board(byte rows, byte cols) {
        cells = new Tile[rows][cols];
    }

    public Tile getCell(int row, int column) {
        return cells[row][column];
    }

    public void setCell(int row, int column, Tile block) {
        cells[row][column] = block;
    }

    public int getRows() {
        return cells.length;
    }

    public int getColumns() {
        return cells[0].length;
    }

    /**
     * New tiles are marked moved so shifting them again in the same call doesn't advance them.
     */
    public void placeTiles(List<Point> points, byte color) {
        resetTileFlags();
        for (Point point : points) {
            Tile tile = new Tile(color);
            tile.markMoved();
            insertCell(point, tile);
        }
    }


    public Tile[][] getCells() {
        return cells;
    }

    public Byte[][] toColorGrid() {
        Byte[][] grid = new Byte[getRows()][getColumns()];
        for (int y = 0; y < getRows(); y++) {
            for (int x = 0; x < getColumns(); x++) {
                if (cells[y][x] != null) {
                    grid[y][x] = cells[y][x].getColor();
                }
            }
        }
        return grid;
    }

    /**
     * Row-major order leaves every earlier column of the row filled by the time a gap is reached,
     * so refillCell's insert lands on a tile and shifts.
     */
    public void fillEmptyCells(byte randomFrom) {
        for (int y = 0; y < cells.length; y++) {
            for (int x = 0; x < cells[0].length; x++) {
                if (cells[y][x] == null) {
                    List<Byte> neighbourColors = neighbourColors(y, x, randomFrom);
                    // Duplicates are kept, so a colour seen twice is twice as likely: above 2,
                    // below 3, left 2 gives [2, 3, 2] and picks 2 two times in three.
                    if (neighbourColors.size() > 0) {
                        Collections.shuffle(neighbourColors);
                        cells[y][x] = new Tile(neighbourColors.get(0));
                    } else {
                        refillCell(y, x, randomFrom);
                    }
                }
            }
        }
    }

    // Picks random columns before the empty one in the same row until one has usable neighbour colours, then inserts a tile there
    private void refillCell(int row, int column, byte randomFrom) {
        Random generator = new Random();
        int newColumn;
        List<Byte> neighbourColors;
        do {
            // The insert shifts the row from newColumn on, which fills the empty column; the loop
            // never ends if no column before it has a usable neighbour.
            newColumn = generator.nextInt(column);
            neighbourColors = neighbourColors(row, newColumn, randomFrom);
        } while (neighbourColors.size() <= 0);
        Collections.shuffle(neighbourColors);
        insertCell(new Point(row, newColumn), new Tile(neighbourColors.get(0)));
    }

    /**
     * Only the cells above, below and to the left are checked; tiles of colour randomFrom are
     * skipped, so that colour never spreads into gaps.
     */
    private List<Byte> neighbourColors(int y, int x, byte randomFrom) {
        List<Byte> colors = new ArrayList<Byte>();
        if (y - 1 >= 0 && cells[y - 1][x] != null && cells[y - 1][x].getColor() != randomFrom) {
            colors.add(cells[y - 1][x].getColor());
        }
        if (y + 1 < cells.length && cells[y + 1][x] != null && cells[y + 1][x].getColor() != randomFrom) {
            colors.add(cells[y + 1][x].getColor());
        }
        if (x - 1 >= 0 && cells[y][x - 1] != null && cells[y][x - 1].getColor() != randomFrom) {
            colors.add(cells[y][x - 1].getColor());
        }
        return colors;
    }


    public void clear() {
        for (int y = 0; y < cells.length; y++) {
            for (int x = 0; x < cells[0].length; x++) {
                cells[y][x] = null;
            }
        }
    }

    /**
     * Empty cells stay null; tiles are copied with their moved flags and move counts.
     */
    public Tile[][] copyCells() {
        Tile[][] temp = new Tile[getRows()][getColumns()];
        for (int y = 0; y < getRows(); y++) {
            for (int x = 0; x < getColumns(); x++) {
                if (cells[y][x] != null) {
                    temp[y][x] = cells[y][x].copy();
                }
            }
        }
        return temp;
    }

    // An occupied target cell makes room first: flagged points shift whole rows, others shift the row's column entries
    public void insertCell(Point point, Tile cell) {
        if (cells[point.row][point.column] != null) {
            if(point.getFlagged()){
                // Rows from point.row down move one index higher, the last row's tiles are lost
                // and point.row is left all null; a null cell above clears the cell below it.
                for (int r = cells.length - 1; r >= point.row ; r--) {
                    for (int c = 0; c < cells[r].length; c++) {
                        if(r != point.row && cells[r - 1][c] != null) {
                            cells[r][c] = cells[r - 1][c].copy();
                        } else {
                            cells[r][c] = null;
                        }
                    }
                }
            } else {
                // Example: [A, B, null] with X at column 0 becomes [X, A, B], with A and B each
                // advanced once. A cell whose left neighbour is null keeps its own tile.
                for (int c = cells[point.row].length - 1; c > point.column; c--) {
                    // Advance sets moved, and copy keeps it, so a tile shifted twice in one pass
                    // counts one move.
                    if (cells[point.row][c - 1] != null && !cells[point.row][c - 1].getMoved()) {
                        cells[point.row][c - 1].advance();
                    }
                    if (cells[point.row][c - 1] != null) {
                        cells[point.row][c] = cells[point.row][c - 1].copy();
                        cells[point.row][c - 1] = null;
                    }
                }
            }
        }
        cells[point.row][point.column] = cell;
    }



    private void resetTileFlags() {
        for (int y = 0; y < cells.length; y++) {
            for (int x = 0; x < cells[0].length; x++) {
                if (cells[y][x] != null) {
                    cells[y][x].clearMoved();
                }
            }
        }
    }

    /**
     * Every cell gets colour 0.
     */
    public Tile[][] createEmptyGrid(byte rows, byte columns) {
        Tile[][] boardCells = new Tile[rows][columns];
        for (int i = 0; i < boardCells.length; i++) {
            for (int j = 0; j < boardCells[i].length; j++) {
                boardCells[i][j] = new Tile((byte)0);
            }
        }
        return boardCells;
    }


    /**
     * x is compared with rows and y with columns, so x is the row index, as in the int overload.
     */
    public boolean isInBounds(byte x, byte y) {
        return x >= 0 && x < getRows() && y >= 0 && y < getColumns();
    }

    public boolean isInBounds(int x, int y) {
        return x >= 0 && x < getRows() && y >= 0 && y < getColumns();
    }

    public int countEmptyCells() {
        int count = 0;
        for (int row = 0; row < getRows(); row++) {
            for (int col = 0; col < getColumns(); col++) {
                count = cells[row][col] == null ? count + 1 : count;
            }
        }
        return count;
    }

    public boolean isCornerEmpty() {
        return getCell(getRows() - 1, 0) == null;
    }

    public boolean hasEmptyInColumn(byte column) {
        // The argument goes to getCell as the row index, so this scans every column of that row.
        for (int row = getColumns() - 1; row >= 0; row--) {
            if (getCell(column, row) == null) {
                return true;
            }
        }
        return false;
    }


    public int countEmptyInRow(int row) {
        int count = 0;
        // Counts only the empty run at the row's end: [A, null, B, null, null] gives 2.
        for (int column = getColumns() - 1; column >= 0; column--) {
            if (getCell(row, column) == null) {
                count++;
            } else {
                return count;
            }
        }
        return count;
    }

    @Override
    public String toString() {
        String boardString = "";
        // One printed line per column, last column first, with rows across, so the grid appears
        // transposed.
        for (int col = cells[0].length - 1; col >= 0; col--) {
            for (int row = 0; row < cells.length; row++) {
                if (cells[row][col] != null) {
                    boardString += " [" + this.cells[row][col].getColor() + " " + colorSymbol(this.cells[row][col].getDirection()) + " " + this.cells[row][col].getMoveCount() + "] ";
                } else {
                    boardString += " [ null ] ";
                }
            }
            boardString += "\n";
        }
        return boardString;
    }

    /**
     * Maps 8, 9, 10 and 11 to <, A, > and v; any other value, such as the default -1, prints as
     * its number.
     */
    private String colorSymbol(byte colorNumber) {
        switch (colorNumber) {
            case 8:
                return "<";
            case 9:
                return "A";
            case 10:
                return ">";
            case 11:
                return "v";
            default:
                return String.valueOf(colorNumber);
        }
    }
}
