/*
 * Holds a set of board points and erases them from a BoardView. Both add methods call clear()
 * before appending, so each call replaces the earlier set, and applyTo nulls the value and arrow
 * at every held point.
 */
package com.meldalix.dream.blocks;

import com.meldalix.blocksgamelibrary.game.board.CellList;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.blocksremover.stages.BoardView;

import java.util.List;

public class BlockCollection extends CellList<DreamBlockType> {

    public void addBlocks(List<Point> points) {
        clear();
        getCells().addAll(points);
    }

    public void addBlock(Point point) {
        clear();
        getCells().add(point);
    }

    public int applyTo(BoardView boardView) {
        int n = 0;
        // A null cells list clears nothing and returns 0.
        if (cells != null) {
            for (Point pt : cells) {
                boardView.setValueAt(pt, null);
                boardView.setArrow(pt, (DreamBlockType) null);
            }
            n = cells.size();
        }
        return n;
    }

}
