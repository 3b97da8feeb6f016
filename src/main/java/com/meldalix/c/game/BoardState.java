/*
 * Keeps the board as it was before the last move, namely the score plus each cell's value and
 * pending ball, so it can be written back later. It also keeps the pending balls captured at
 * restore time and a pair of linked cells. BoardGame calls loadFromBoard before a move, and on
 * restore it calls captureNextBlocks and then applyToBoard; spawnPendingBlocks uses up the
 * captured balls on the next move.
 */
package com.meldalix.c.game;

import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.blocksgamelibrary.screens.TaggedPoint;
import com.meldalix.wish.game.WishValue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

class BoardState {

    /**
     * Null until loadFromBoard, reset or the restoring constructor sets it.
     */
    private Long score;
    private Set<TaggedPoint<WishValue>> blocks = new HashSet<>();

    private Set<TaggedPoint<WishValue>> nextBlocks = new HashSet<>();
    /**
     * Null when no pair is recorded; otherwise holds the two linked cells.
     */
    private Set<TaggedPoint<WishValue>> pathEnds;

    BoardState() {
    }

    /**
     * Used when restoring a saved game; nextLinked may be null, meaning no linked pair.
     */
    BoardState(Long score, Set<TaggedPoint<WishValue>> previous, Set<TaggedPoint<WishValue>> next, Set<TaggedPoint<WishValue>> nextLinked) {
        this.score = score;
        this.blocks = previous;
        this.nextBlocks = next;
        this.pathEnds = nextLinked;
    }

    /**
     * Records every cell, including empty ones with a null value, so applyToBoard also clears
     * cells filled after the snapshot. The value goes in the point's value and the pending ball in
     * its extra.
     */
    void loadFromBoard(long score, GameBoard board) {
        this.score = score;
        WishValue[][] values = board.getBoardValues();
        getBlocks().clear();
        for (int x = 0; x < values.length; x++) {
            for (int y = 0; y < values[x].length; y++) {
                TaggedPoint<WishValue> point = new TaggedPoint<>(x, y);
                point.setValue(values[x][y]);
                point.setExtra(board.getBall(new Point(x, y)));
                getBlocks().add(point);
            }
        }
    }

    /**
     * Writes each recorded value and ball back, then empties the snapshot so it cannot be applied
     * twice and hasNoBlocks becomes true.
     */
    void applyToBoard(final GameBoard board) {
        for (TaggedPoint<WishValue> point :  blocks) {
            Point cell = new Point(point.getX(), point.getY());
            board.setValueAt(cell, point.getValue());
            board.setBall(cell, point.getExtra());
        }
        getBlocks().clear();
    }

    Set<TaggedPoint<WishValue>> getBlocks() {
        return blocks;
    }

    Long getScore() {
        return score;
    }

    public boolean hasNoBlocks() {
        return getBlocks().isEmpty();
    }

    void reset() {
        blocks.clear();
        nextBlocks.clear();
        score = 0l;
        pathEnds = null;
    }

    /**
     * Records only cells that show a pending ball, storing the ball as extra; the previous capture
     * is cleared first.
     */
    void captureNextBlocks(GameBoard board) {
        WishValue[][] values = board.getBoardValues();
        getNextBlocks().clear();
        for (int x = 0; x < values.length; x++) {
            for (int y = 0; y < values[x].length; y++) {
                TaggedPoint<WishValue> point = new TaggedPoint<>(x, y);
                if(board.getBall(point) != null) {
                    point.setExtra(board.getBall(new Point(x, y)));
                    getNextBlocks().add(point);
                }
            }
        }
    }

    /**
     * Puts each captured ball back on its own cell when that cell holds neither a value nor a
     * ball. The rest go to random free cells, and any left after the free cells run out are
     * dropped. It returns the number of captured balls, not the number placed, and empties the
     * capture.
     */
    int spawnPendingBlocks(GameBoard board) {
        int cellsToFill = nextBlocks.size();
        List<TaggedPoint> failed = new ArrayList<>();
        List<Point> freeCells = board.getFreeFields();
        for(TaggedPoint<WishValue> point : nextBlocks) {
            Point p = new Point(point.getX(), point.getY());
            if(board.getValueAt(p) == null && board.getBall(p) == null) {
                board.setBall(p, point.getExtra());
                freeCells.remove(p);
            } else {
                failed.add(point);
            }
        }
        // Blocks whose own cell is taken go to random free cells.
        for(TaggedPoint p : failed) {
            if(freeCells.size() > 0) {
                Point tmp = freeCells.get(new Random().nextInt(freeCells.size()));
                board.setBall(tmp, (WishValue) p.getExtra());
                freeCells.remove(tmp);
            }
        }

        nextBlocks.clear();
        return cellsToFill;
    }

    Set<TaggedPoint<WishValue>> getNextBlocks() {
        return nextBlocks;
    }

    /**
     * Replaces any pair recorded earlier.
     */
    void setPathEnds(TaggedPoint<WishValue> p1, TaggedPoint<WishValue> p2) {
        pathEnds = new HashSet<>();
        pathEnds.add(p1);
        pathEnds.add(p2);
    }

    /**
     * Retrieve opposite point from pathEnds, or null if none or not matched
     *
     * @param p point to match
     * @return TaggedPoint assigned to tagged point
     */
    TaggedPoint<WishValue> takePathEnd(TaggedPoint<WishValue> p) {
        TaggedPoint<WishValue> result = null;
        if (isPathEnd(p)) {
            // The pair is cleared after use, so a second call with either end returns null.
            pathEnds.remove(p);
            result = pathEnds.iterator().next();
            pathEnds = null;
        }
        return result;
    }

    private boolean isPathEnd(TaggedPoint<WishValue> p) {
        return pathEnds != null && pathEnds.contains(p);
    }

    Set<TaggedPoint<WishValue>> getPathEnds() {
        return pathEnds;
    }
}
