/*
 * Tracks the cells a player selects on the rectangles board and judges whether they mark a
 * rectangle. A selection is valid when all its cells share one colour and two of them are opposite
 * corners whose other two corners have that colour too. Two selected cells are taken as that
 * diagonal directly, and three must contain it. getBounds returns the bounding box, and select,
 * deselect and clear edit the shared list between checks.
 */
package com.meldalix.rectangles;

import com.meldalix.rectangles.view.BlockColor;
import com.meldalix.blocksgamelibrary.screens.Point;

import java.util.ArrayList;
import java.util.List;

public class MoveTracker {

    /**
     * Cells are kept in selection order, and select adds without checking, so a repeated point is
     * stored twice.
     */
    private List<Point> selected = new ArrayList<>();

    public boolean isValidSelection(BlockColor[][] values) {
        return allSameTile(values) && isValidLine(values);
    }

    public List<Point> getSelected() {
        // Returns the live list, so a caller's edits change the tracker's state.
        return selected;
    }

    private boolean allSameTile(BlockColor[][] values) {
        // An empty selection is never valid.
        if(!selected.isEmpty()) {
           Point first = selected.get(0);
           BlockColor color  = values[first.x][first.y];
           for(int i=1; i < selected.size(); i++) {
               Point point = selected.get(i);
               if(!color.equals(values[point.x][point.y])) {
                   return false;
               }
           }
           return true;
        }
        return false;
    }

    private boolean isValidLine(BlockColor[][] values) {
        CellPair pair = null;
        if(selected.size() == 3) {
            Point a = selected.get(0);
            Point b = selected.get(1);
            Point c = selected.get(2);

            boolean aAndB = sharesRowOrColumn(a, b);
            boolean aAndC =  sharesRowOrColumn(a, c);
            boolean bAndC =  sharesRowOrColumn(b, c);

            // If every pair shares a row or column, no pair can be a diagonal, as with (0,0),
            // (0,1) and (0,2).
            boolean invalid = aAndB && aAndC && bAndC;


            if(invalid) {
                pair = null;
            } else {

                // With exactly two aligned pairs, the cell in both is the right-angle corner and
                // the other two form the diagonal. Example: a (0,0), b (0,3), c (2,0) gives aAndB
                // and aAndC true but bAndC false, so the pair is b and c. With fewer aligned pairs
                // none of these branches runs and pair stays null.
                if(aAndB && aAndC) {
                    pair = new CellPair(b, c);
                }

                if(aAndB && bAndC) {
                    pair = new CellPair(a, c);
                }

                if(aAndC && bAndC) {
                    pair = new CellPair(a, b);
                }
            }
        }

        // Two cells are used as the diagonal as they stand; any size other than 2 or 3 leaves pair
        // null and fails.
        if(selected.size() == 2){
            pair = new CellPair(selected.get(0), selected.get(1));
        }

        if(pair != null && isValidCorner(values, pair)) {
            return true;
        }

        return false;
    }

    private boolean isValidCorner(BlockColor[][] values, CellPair pair) {
        BlockColor a = values[pair.first.x][pair.first.y];
        // For the pair (0,3) and (2,0), this checks that cells (0,0) and (2,3) match the colour at
        // (0,3).
        return !sharesRowOrColumn(pair.first, pair.second) &&
                a.equals(values[pair.first.x][pair.second.y]) &&
                a.equals(values[pair.second.x][pair.first.y]);
    }

    private boolean sharesRowOrColumn(Point a, Point b) {
        return a.x == b.x || a.y == b.y;
    }

    class CellPair {
        private Point first;
        private Point second;

        CellPair(Point first, Point second) {
            this.first = first;
            this.second = second;
        }

        public Point getFirst() {
            return first;
        }
        public Point getSecond() {
            return second;
        }
    }

    void deselect(Point selected) {
        // List.remove drops only the first element equal to the given point.
        this.selected.remove(selected);
    }

    public void select(Point selected) {
        this.selected.add(selected);
    }

    CellPair getBounds() {
        Point startPosition = null;
        Point endPosition = null;
        if(selected.size() == 2) {
            Point first = selected.get(0);
            Point second = selected.get(1);
            // Example: (0,3) and (2,0) give a start of (0,0) and an end of (2,3).
            int left = Math.min(first.x, second.x);
            int top = Math.min(first.y, second.y);
            int right = Math.max(first.x, second.x);
            int bottom = Math.max(first.y, second.y);

            startPosition = new Point(left, top);
            endPosition = new Point(right, bottom);
        }
        if(selected.size() == 3) {
            Point first = selected.get(0);
            Point second = selected.get(1);
            Point third = selected.get(2);
            int left = Math.min(first.x, Math.min(second.x, third.x));
            int top = Math.min(first.y, Math.min(second.y, third.y));
            int right = Math.max(first.x, Math.max(second.x, third.x));
            int bottom = Math.max(first.y, Math.max(second.y, third.y));

            startPosition = new Point(left, top);
            endPosition = new Point(right, bottom);
        }

        if(startPosition != null && endPosition != null) {
            return new CellPair(startPosition, endPosition);
        }

        // Any other selection size has no bounds and yields null.
        return null;
    }

    void clear() {
        selected.clear();
    }

    public int getSelectedCount() {
        return selected.size();
    }
}
