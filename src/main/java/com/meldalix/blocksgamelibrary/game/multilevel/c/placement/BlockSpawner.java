/*
 * Marks cells outside column 0 that have no direction by setting one fixed colour as their
 * direction. It first targets cells whose flood-fill group holds one or two tiles, rescanning
 * after every placement. Any remaining placements go to random cells that still have direction -1.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.c.placement;

import com.meldalix.blocksgamelibrary.game.multilevel.generator.Board;
import com.meldalix.blocksgamelibrary.game.multilevel.levelgen.solver.FloodFill;
import com.meldalix.blocksgamelibrary.screens.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class BlockSpawner {
    private Board board;
    private byte color;
    private List<Point> candidates = new ArrayList<>();
    private FloodFill counter;

    public BlockSpawner(Board board, byte color) {
        this.board = board;
        this.color = color;
    }

    public void scatter(int scattered) {
        // hasCandidates rebuilds the list on every pass, and a chosen cell drops out because its
        // direction is no longer -1, provided the colour itself is not -1.
        while (scattered > 0 && hasCandidates()) {
            scattered--;
            Collections.shuffle(candidates);
            Point blockCell = candidates.get(0);
            board.getCell(blockCell.x, blockCell.y).setDirection(color);
        }
        Random random = new Random();
        while (scattered > 0) {
            scattered--;
            // Random cell outside the first column that has no direction yet
            Point cell = null;
            while (cell == null || board.getCell(cell.x, cell.y).getDirection() != -1) {
                cell = new Point(random.nextInt(board.getRows()),
                        random.nextInt(board.getColumns() - 1) + 1);
            }
            board.getCell(cell.x, cell.y).setDirection(color);
        }
    }

    private boolean hasCandidates() {
        candidates.clear();
        for (int row = 0; row < board.getRows(); row++) {
            for (int column = 1; column < board.getColumns(); column++) {
                // Group sizes 1 and 2 qualify; findGroup runs twice per cell on the same
                // FloodFill.
                if (board.getCell(row, column).getDirection() == -1
                        && getCounter().findGroup(row, column).size() > 0
                        && getCounter().findGroup(row, column).size() < 3) {
                    candidates.add(new Point(row, column));
                }
            }
        }
        return candidates.size() > 0;
    }

    private FloodFill getCounter() {
        // Built once from board.getCells() on first use and reused by every later scan.
        if (counter == null) {
            counter = new FloodFill(board.getCells());
        }
        return counter;
    }
}
