/*
 * Moves tiles to neighbouring squares within a move budget. The caller sets the budget with
 * setMoveLimit. Each moveIfAllowed call then picks a random tile that is not of the wanted colour
 * and has no direction, tries its allowed neighbour swaps in random order, and performs the first
 * one whose target is not yet in placedCells. That caller-owned list grows by each target, and
 * every swap costs one unit of the budget.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.c.placement;

import com.meldalix.blocksgamelibrary.game.multilevel.generator.Board;
import com.meldalix.blocksgamelibrary.game.multilevel.generator.Tile;
import com.meldalix.blocksgamelibrary.game.multilevel.levelgen.support.NeighbourColors;
import com.meldalix.blocksgamelibrary.game.multilevel.c.counts.ByteTriple;
import com.meldalix.blocksgamelibrary.screens.Point;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class Shuffler {
    private Board board;
    private List<com.meldalix.blocksgamelibrary.game.multilevel.generator.Point> placedCells;
    private NeighbourColors colorPicker;
    /**
     * Stays 0 until setMoveLimit is called, so moveIfAllowed does nothing before then.
     */
    private int moveLimit;

    public Shuffler(Board cells, List<com.meldalix.blocksgamelibrary.game.multilevel.generator.Point> placedCells, ByteTriple colorCounts) {
        this.board = cells;
        this.placedCells = placedCells;
        this.colorPicker = new NeighbourColors(colorCounts.third);
    }

    public void setMoveLimit(int moveLimit) {
        this.moveLimit = moveLimit;
    }

    public void moveIfAllowed(byte correctColor) {
        if (moveLimit <= 0) {
            return;
        }

        if (canMove()) {
            tryMoveBlock(correctColor);
        }
    }

    private boolean canMove() {
        // Integer division: 17 empty cells give 3, so a limit of 1 allows a move (3 <= 3), while
        // 20 empty cells give 4 and refuse it.
        return board.countEmptyCells() / 5 <= moveLimit + 2;
    }

    /**
     * Unlike moveIfAllowed, this does not check the budget; it returns false when no movable cell
     * has a usable neighbour move.
     */
    public boolean tryMoveBlock(byte correctColor) {
        // The casts rely on both helpers returning a LinkedList; any other List type would throw
        // ClassCastException here.
        LinkedList<Point> movable = (LinkedList<Point>) findMovableCells(correctColor);
        Collections.shuffle(movable);
        while (movable.size() > 0) {
            Point cell = movable.poll();
            LinkedList<Move> neighborMoves = (LinkedList<Move>) findNeighborMoves(cell);
            while (neighborMoves.size() > 0) {
                Collections.shuffle(neighborMoves);
                Move move = neighborMoves.poll();
                // Targets already in placedCells are skipped so a placed tile is not displaced
                // again; the lookup is made with a Position, the type the list holds.
                if (!placedCells.contains(new com.meldalix.blocksgamelibrary.game.multilevel.generator.Point(move.getCell().x, move.getCell().y))) {
                    // Only the target square is added to placedCells; the source square is not.
                    swapCells(cell, move);
                    placedCells.add(new com.meldalix.blocksgamelibrary.game.multilevel.generator.Point(move.getCell().x, move.getCell().y));
                    moveLimit--;
                    return true;
                }
            }
        }
        return false;
    }

    private List<Point> findMovableCells(byte correctColor) {
        // Scans the whole board, column 0 included, in row-major order; a cell qualifies if it
        // exists, is not of correctColor and has a negative direction.
        Set<Point> candidates = new LinkedHashSet<>();
        for (int row = 0; row < board.getRows(); row++) {
            for (int column = 0; column < board.getColumns(); column++) {
                if (board.getCell(row, column) != null
                        && board.getCell(row, column).getColor() != correctColor
                        && board.getCell(row, column).getDirection() < 0) {
                    candidates.add(new Point(row, column));
                }
            }
        }
        return new LinkedList<>(candidates);
    }

    private List<Move> findNeighborMoves(Point cell) {
        List<Move> neighborMoves = new LinkedList<>();
        // Each side is offered only if the neighbour exists and that side's hasMatch finds no tile
        // of this cell's colour. LEFT and RIGHT step x by -1 and +1, and UP and DOWN step y by +1
        // and -1.
        if (board.isInBounds(cell.x - 1, cell.y)
                && board.getCell(cell.x - 1, cell.y) != null
                && !hasMatchLeft(cell)) {
            neighborMoves.add(new Move(new Point(cell.x - 1, cell.y), Direction.LEFT));
        }
        if (board.isInBounds(cell.x, cell.y + 1)
                && board.getCell(cell.x, cell.y + 1) != null
                && !hasMatchAbove(cell)) {
            neighborMoves.add(new Move(new Point(cell.x, cell.y + 1), Direction.UP));
        }
        if (board.isInBounds(cell.x + 1, cell.y)
                && board.getCell(cell.x + 1, cell.y) != null
                && !hasMatchRight(cell)) {
            neighborMoves.add(new Move(new Point(cell.x + 1, cell.y), Direction.RIGHT));
        }
        if (board.isInBounds(cell.x, cell.y - 1)
                && board.getCell(cell.x, cell.y - 1) != null
                && !hasMatchBelow(cell)) {
            neighborMoves.add(new Move(new Point(cell.x, cell.y - 1), Direction.DOWN));
        }
        return neighborMoves;
    }

    public boolean hasMatchLeft(Point cell) {
        // Checks the three cells in the strip on that side, meaning the target and its two
        // flanking cells; for (2,3) these are (1,2), (1,3) and (1,4).
        for (int row = -1; row < 2; row++) {
            if (board.isInBounds(cell.x - 1, cell.y + row)
                    && board.getCell(cell.x - 1, cell.y + row) != null
                    && board.getCell(cell.x - 1, cell.y + row).getColor()
                    == board.getCell(cell.x, cell.y).getColor()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasMatchAbove(Point cell) {
        // Same strip test one step up in y: for (2,3) it checks (1,4), (2,4) and (3,4).
        for (int column = -1; column < 2; column++) {
            if (board.isInBounds(cell.x + column, cell.y + 1)
                    && board.getCell(cell.x + column, cell.y + 1) != null
                    && board.getCell(cell.x + column, cell.y + 1).getColor()
                    == board.getCell(cell.x, cell.y).getColor()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasMatchRight(Point cell) {
        // Same strip test one step forward in x: for (2,3) it checks (3,2), (3,3) and (3,4).
        for (int row = -1; row < 2; row++) {
            if (board.isInBounds(cell.x + 1, cell.y + row)
                    && board.getCell(cell.x + 1, cell.y + row) != null
                    && board.getCell(cell.x + 1, cell.y + row).getColor()
                    == board.getCell(cell.x, cell.y).getColor()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasMatchBelow(Point cell) {
        // Same strip test one step down in y: for (2,3) it checks (1,2), (2,2) and (3,2).
        for (int column = -1; column < 2; column++) {
            if (board.isInBounds(cell.x + column, cell.y - 1)
                    && board.getCell(cell.x + column, cell.y - 1) != null
                    && board.getCell(cell.x + column, cell.y - 1).getColor()
                    == board.getCell(cell.x, cell.y).getColor()) {
                return true;
            }
        }
        return false;
    }

    // Swaps copies of both tiles; the tile moved onto the neighbour gets the direction back to where it came from.
    private void swapCells(Point cell1, Move move) {
        // Both tiles are read before either setCell, so the second read does not see an already
        // overwritten square; the source square takes the neighbour's tile with its direction
        // unchanged.
        Tile first = board.getCell(cell1.x, cell1.y).copy();
        Tile second = board.getCell(move.getCell().x, move.getCell().y).copy();
        board.setCell(cell1.x, cell1.y, second);
        first.setDirection(colorPicker.getNeighbour(move.getDirection()));
        board.setCell(move.getCell().x, move.getCell().y, first);
    }

    /**
     * Pairs a target square with the side it lies on relative to the moving cell.
     */
    private class Move {
        private Point cell;
        private Direction direction;

        Move(Point cell, Direction direction) {
            this.cell = cell;
            this.direction = direction;
        }

        Point getCell() {
            return cell;
        }

        Direction getDirection() {
            return direction;
        }
    }

    public enum Direction {
        LEFT, UP, RIGHT, DOWN
    }
}
