/*
 * Checks the remover board generator. BoardGenerator.generate takes width, height, colour count, a
 * counts object and a ByteTriple palette and returns a Tile grid indexed [x][y]. Stones and
 * ordinary colours are read from a tile's colour, and markers from its direction, where -1 means
 * no marker. Shuffler.tryMoveBlock and Board.fillEmptyCells are checked on small hand-built
 * boards.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.meldalix.blocksgamelibrary.game.multilevel.c.counts.BlockSwitcherCounts;
import com.meldalix.blocksgamelibrary.game.multilevel.c.counts.BombCounts;
import com.meldalix.blocksgamelibrary.game.multilevel.c.counts.ByteTriple;
import com.meldalix.blocksgamelibrary.game.multilevel.c.counts.ColorChangerCounts;
import com.meldalix.blocksgamelibrary.game.multilevel.c.counts.StoneCounts;
import com.meldalix.blocksgamelibrary.game.multilevel.c.placement.Shuffler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The boards the remover levels are built on: stones, colour groups and, on top, bombs and colour
 * changers as the level's counts ask.
 */
public class BoardGeneratorTest {

    /**
     * Stone colour and bomb marker, both passed to the generator through PALETTE.
     */
    private static final int STONE = 11;
    private static final int BOMB = 7;
    private static final ByteTriple PALETTE = new ByteTriple(STONE, BOMB, 8);

    /**
     * Counts tiles whose direction is not -1, split by whether it equals BOMB: true counts bombs,
     * false counts every other marker. Directions {-1, 7, 3} give 1 either way.
     */
    private static int marked(Tile[][] board, boolean bombs) {
        int marked = 0;
        for (Tile[] row : board) {
            for (Tile tile : row) {
                marked += tile.getDirection() != -1 && (tile.getDirection() == BOMB) == bombs ? 1 : 0;
            }
        }
        return marked;
    }

    @Test
    public void aBoardHoldsTheAskedStonesAndOnlyTheLevelsColoursElsewhere() {
        // Six columns of seven tiles; with 4 colours, every non-stone tile must have a colour from
        // 0 to 3, and exactly three tiles are stones.
        Tile[][] board = new BoardGenerator().generate(6, 7, 4, new StoneCounts(3), PALETTE);

        assertEquals(6, board.length);
        assertEquals(7, board[0].length);
        int stones = 0;
        for (Tile[] row : board) {
            for (Tile tile : row) {
                if (tile.getColor() == STONE) {
                    stones++;
                } else {
                    assertTrue(tile.getColor() >= 0 && tile.getColor() < 4);
                }
            }
        }
        assertEquals(3, stones);
    }

    @Test
    public void bombsAndColourChangersAreMarkedOnTopOfTheBlocks() {
        // Each count object yields exactly its own markers and none of the other kind: two bombs
        // on one board, three non-bomb markers on the other.
        Tile[][] withBombs = new BoardGenerator().generate(8, 8, 4, new BombCounts(2), PALETTE);
        assertEquals(2, marked(withBombs, true));
        assertEquals(0, marked(withBombs, false));

        Tile[][] withChangers = new BoardGenerator().generate(8, 8, 4, new ColorChangerCounts(3), PALETTE);
        assertEquals(3, marked(withChangers, false));
        assertEquals(0, marked(withChangers, true));
    }

    /**
     * The 20 s timeout fails the run if a 10x10, seven-colour board with eight switchers is slow
     * to build; switchers are counted as directions of 8 or more.
     */
    @Test(timeout = 20000)
    public void aSwitcherBoardIsBuiltAtOnceWithTheAskedSwitchers() {
        Tile[][] board = new BoardGenerator().generate(10, 10, 7, new BlockSwitcherCounts(8), PALETTE);

        int switchers = 0;
        for (Tile[] row : board) {
            for (Tile tile : row) {
                switchers += tile.getDirection() >= 8 ? 1 : 0;
            }
        }
        assertEquals(8, switchers);
    }

    @Test
    public void aTileWhoseOnlyMoveIsOntoAPlacedTileIsNotMoved() {
        // One column: (0,0) is not yet placed, (0,1) is listed in placedCells. The only move for
        // colour 2 would land on the placed tile, so tryMoveBlock returns false and both tiles and
        // the list stay as they were.
        Tile misplaced = new Tile((byte) 1);
        Tile placed = new Tile((byte) 2);
        Board board = new Board(new Tile[][]{{misplaced, placed}});
        List<Point> placedCells = new ArrayList<>();
        placedCells.add(new Point(0, 1));

        assertFalse(new Shuffler(board, placedCells, PALETTE).tryMoveBlock((byte) 2));
        assertSame(misplaced, board.getCell(0, 0));
        assertSame(placed, board.getCell(0, 1));
        assertEquals(1, placedCells.size());
    }

    @Test
    public void aBoardTooSmallToPlanIsLeftEmpty() {
        // On a 2x5 board the generator returns tiles all of colour 0 with no marker.
        Tile[][] board = new BoardGenerator().generate(2, 5, 4, new BombCounts(1), PALETTE);

        for (Tile[] row : board) {
            for (Tile tile : row) {
                assertEquals(0, tile.getColor());
                assertEquals(-1, tile.getDirection());
            }
        }
    }

    @Test
    public void anEmptyCellBesideStonesOnlyIsFilledByATileInsertedBeforeIt() {
        byte stone = (byte) STONE;
        // Column 1 holds a stone and then two empty cells, and every filled neighbour of (1,1) is
        // a stone. After filling, a colour-1 tile sits at (1,0) and the stone has moved to (1,1),
        // so a tile was inserted ahead of the stone.
        Board board = new Board(new Tile[][]{
                {new Tile((byte) 1), new Tile(stone), new Tile((byte) 2)},
                {new Tile(stone), null, null},
                {new Tile((byte) 1), new Tile(stone), new Tile((byte) 2)}});

        board.fillEmptyCells(stone);
        assertEquals(0, board.countEmptyCells());
        assertEquals(1, board.getCell(1, 0).getColor());
        assertEquals(STONE, board.getCell(1, 1).getColor());
    }
}
