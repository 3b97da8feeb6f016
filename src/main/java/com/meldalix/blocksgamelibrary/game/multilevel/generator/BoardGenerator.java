/*
 * Builds a level grid by retrying random layouts until one passes both the planner's
 * distinct-count check and its solve check, then adds colour changers and bombs to the accepted
 * board. Each attempt clears the board and the fieldsToDraw list, which the planner and the
 * Shuffler both hold, places optional stone groups, keeps adding colour groups while the planner's
 * oversize check holds, and fills leftover gaps from neighbour colours. Boards under 3 by 3 skip
 * all of this and get a grid of colour 0 tiles.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.generator;

import com.meldalix.blocksgamelibrary.game.multilevel.c.counts.ByteTriple;
import com.meldalix.blocksgamelibrary.game.multilevel.c.counts.CountsProvider;
import com.meldalix.blocksgamelibrary.game.multilevel.c.placement.BlockRecolorer;
import com.meldalix.blocksgamelibrary.game.multilevel.c.placement.BlockSpawner;
import com.meldalix.blocksgamelibrary.game.multilevel.c.placement.Shuffler;
import com.meldalix.blocksgamelibrary.game.multilevel.levelgen.support.ShuffledBag;
import com.meldalix.blocksgamelibrary.game.multilevel.levelgen.support.WeightedPicker;

import java.util.ArrayList;
import java.util.List;

public class BoardGenerator {

    public Tile[][] generate(int rows, int columns, int numColors, CountsProvider counts, ByteTriple selectedGroups) {
        // Each argument is cast to byte, so values above 127 wrap to negatives.
        return generate((byte) rows, (byte) columns, (byte) numColors, counts, selectedGroups);
    }

    public Tile[][] generate(byte rows, byte columns, byte numColors, CountsProvider counts, ByteTriple selectedGroups) {
        Board board = new Board(rows, columns);
        if(rows < 3 || columns < 3) {
            return board.createEmptyGrid(rows, columns);
        }
        int stones = counts.getStones();
        WeightedPicker groupSizePicker = new WeightedPicker(rows, columns, numColors, stones);
        ShuffledBag bag = new ShuffledBag(numColors);
        List<Point> fieldsToDraw = new ArrayList<Point>();
        com.meldalix.blocksgamelibrary.game.multilevel.levelgen.solver.BoardGenerator groupPlanner =
                new com.meldalix.blocksgamelibrary.game.multilevel.levelgen.solver.BoardGenerator(fieldsToDraw, selectedGroups.first, selectedGroups.third);
        Shuffler shuffler = new Shuffler(board, fieldsToDraw, selectedGroups);
        boolean good = false;
        int goodCount = 0, badCount = 0;
        // Stones count as one more colour in the distinct-count check.
        int maxColors = stones > 0 ? numColors + 1 : numColors;
        // Regenerate until the colour count matches and the latest board passes the solve check
        while (!groupPlanner.hasDistinctCount(board.toColorGrid(), maxColors) || !good) {
            board.clear();
            fieldsToDraw.clear();
            shuffler.setMoveLimit(counts.getBlockSwitchers());
            Profiler.start("calculate_fields_to_add");
            if (stones > 0) {
                board.placeTiles(groupPlanner.generatePattern(board, stones, selectedGroups.first), selectedGroups.first);
            }
            Profiler.stop("calculate_fields_to_add");

            Profiler.start("if_possible_add_fields");
            byte color = bag.next();
            while (groupPlanner.hasOversizedPattern(board)) {
                List<Point> blocksGroup = groupPlanner.generatePattern(board, groupSizePicker.nextSize(), color);
                // Groups of two points or fewer are dropped and the same colour is kept for the
                // next try; the colour only advances once a group is placed.
                if (blocksGroup.size() > 2) {
                    board.placeTiles(blocksGroup, color);
                    color = bag.next();
                }
                shuffler.moveIfAllowed(selectedGroups.first);
            }
            Profiler.stop("if_possible_add_fields");
            // Passing the stone colour as the excluded colour keeps gaps from being filled with
            // it.
            board.fillEmptyCells(selectedGroups.first);
            // The solver gets a deep copy, so anything it changes stays off the board.
            boolean solveable = groupPlanner.isSolved(board.copyCells());
            good = solveable;
            if (solveable) {
                goodCount++;
            } else {
                badCount++;
            }
        }
        // Extras are added only after an accepted board, so they take no part in the solve check.
        if (counts.getColorChanger() > 0) {
            Profiler.start("add_color_changers");
            new BlockRecolorer(board, numColors).recolor(counts.getColorChanger());
            Profiler.stop("add_color_changers");
        }
        if (counts.getBombs() > 0) {
            Profiler.start("add_bombs");
            new BlockSpawner(board, selectedGroups.second).scatter(counts.getBombs());
            Profiler.stop("add_bombs");
        }
        // Returns the board's own array, not a copy.
        return board.getCells();
    }
}
