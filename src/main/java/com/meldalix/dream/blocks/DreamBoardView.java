/*
 * Board view whose cells are DreamBlockView instances, reached by casting getBoard() to
 * DreamBlockView[][]. drawGrid draws its own grid lines inside the box of empty cells found by
 * computeBounds, adding shadow strips depending on screen density. The nextValue accessors read
 * and write each cell's pending type, and getNextPathPointValues gathers every set one into tagged
 * points.
 */
package com.meldalix.dream.blocks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.board.BlockView;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.blocksgamelibrary.screens.TaggedPoint;

import java.util.HashSet;
import java.util.Set;

public class DreamBoardView extends BoardView {

    @Override
    protected BlockView createBlockView(ColorManager colorManager, int xCell, int yCell) {
        return makeBlockView(colorManager, xCell, yCell);
    }

    public DreamBoardView(Context context, GameDefinition gameDefinition) {
        super(context, gameDefinition);
        density2 = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected boolean hasBoardShadow() {
        return true;
    }

    @Override
    public boolean hasBackground() {
        return true;
    }

    protected DreamBlockView makeBlockView(ColorManager colorManager, int xCell, int yCell) {
        return new DreamBlockView(getContext(), colorManager, xCell, yCell);
    }

    // screen density, used to size the grid lines and to decide on their shadow
    private float density2;
    /**
     * Shared by all grid rectangles; its color is set before each draw.
     */
    Paint paint = new Paint();
    private static final int gridShadowColor = Color.argb(20, 0, 0, 0);
    private static final int gridLineColor = Color.argb(60, 0, 0, 0);

    @Override
    protected void drawGrid(Canvas canvas) {
        // Shadow strips appear only at density 1.5 or more.
        boolean showGridShadow = density2 >= 1.5f;

        // Shadow strip width is twice the truncated 2 × density: density 1.5 gives 2 × 3 = 6 px,
        // density 2 gives 8 px.
        int lineWidth = 2 * (int) (2.0f * density2);

        DreamBlockView[][] board = (DreamBlockView[][]) getBoard();
        Bounds bounds = computeBounds(board);

        int startX = getBoardStartX();
        int startY = getBoardStartY();
        int cellWidth = getBlockWidth();
        int cellHeight = getBlockHeight();

        // Extents of the bounds box in cells; computeBounds has already widened the maxima.
        int rangeX = bounds.max.x - bounds.min.x;
        int rangeY = bounds.max.y - bounds.min.y;

        // Vertical lines run rangeY cells down from the board top.
        int offsetY = startY + rangeY * cellHeight;

        for (int i = bounds.min.x; i < bounds.max.x; i++) {
            // Skips the left board edge and any index past the last column, so only interior
            // boundaries get lines.
            if (i > 0 && i < board.length) {
                int pos = startX + i * cellWidth;
                // A shadow strip is centred on the boundary, then a 2-pixel line (pos - 1 to pos +
                // 1) is drawn on top.
                int ss = pos - lineWidth / 2;
                int ee = pos + lineWidth / 2;
                if (showGridShadow) {
                    paint.setColor(gridShadowColor);
                    canvas.drawRect(ss, startY, ee, offsetY, paint);
                }
                paint.setColor(gridLineColor);
                ss = pos - 1;
                ee = pos + 1;
                canvas.drawRect(ss, startY, ee, offsetY, paint);
            }
        }

        // Horizontal lines end rangeX - 1 cells right of the box's left column: empty columns 1 to
        // 3 give max.x 5 and rangeX 4, so startX + 4 × cellWidth, the right edge of column 3.
        int offsetX = startX + bounds.min.x * cellWidth;
        offsetX += (cellWidth * (rangeX - 1));

        for (int i = bounds.min.y; i < bounds.max.y; i++) {
            // Skips the top edge.
            if (i > 0) {
                int pos = startY + i * cellHeight;
                int ss = pos - lineWidth / 2;
                int ee = pos + lineWidth / 2;
                if (showGridShadow) {
                    paint.setColor(gridShadowColor);
                    canvas.drawRect(startX + bounds.min.x * cellWidth, ss, offsetX, ee, paint);
                }
                paint.setColor(gridLineColor);
                ss = pos - 1;
                ee = pos + 1;
                canvas.drawRect(startX + bounds.min.x * cellWidth, ss, offsetX, ee, paint);
            }
        }

    }

    /**
     * Scans every cell and tags it with its pending type; cells without one are left out, so an
     * empty set means nothing is pending.
     */
    public Set<TaggedPoint<DreamBlockType>> getNextPathPointValues() {
        Set<TaggedPoint<DreamBlockType>> values = new HashSet<>();
        for (int x = 0; x < getSizeX(); x++) {
            for (int y = 0; y < getSizeY(); y++) {
                if (getNextValueAt(new Point(x, y)) != null) {
                    DreamBlockType value = getNextValueAt(new Point(x, y));
                    TaggedPoint<DreamBlockType> tp = new TaggedPoint<DreamBlockType>(x, y);
                    tp.setExtra(value);
                    values.add(tp);
                }
            }
        }
        return values;
    }

    public void setNextValueAt(Point p, DreamBlockType value) {
        DreamBlockView[][] values = (DreamBlockView[][]) getBoard();
        // p must lie on the board, or the array access throws.
        values[p.x][p.y].setNextValue(value);
    }

    public DreamBlockType getNextValueAt(Point p) {
        DreamBlockView[][] values = (DreamBlockView[][]) getBoard();
        return values[p.x][p.y].getNextValue();
    }

    /**
     * Starts inverted so the first empty cell sets both corners.
     */
    class Bounds {
        Point min = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
        Point max = new Point(-1, -1);
    }

    private Bounds computeBounds(DreamBlockView[][] board) {
        Bounds b = new Bounds();
        // Assumes at least one column, since board[0] gives the row count.
        for (int x = 0; x < board.length; x++) {
            for (int y = 0; y < board[0].length; y++) {
                DreamBlockView blk = board[x][y];
                // Only empty cells widen the box.
                if (blk.getValue() == null) {
                    if (b.min.x > x) {
                        b.min.x = x;
                    }
                    if (b.max.x < x) {
                        b.max.x = x;
                    }
                    if (b.min.y > y) {
                        b.min.y = y;
                    }
                    if (b.max.y < y) {
                        b.max.y = y;
                    }
                }
            }
        }

        // Flips y to count from the far edge: with 8 rows and empty rows 5 to 7, minY 3 and maxY 1
        // give min.y 1 and max.y 4.
        int minY = board[0].length - b.min.y;
        int maxY = board[0].length - b.max.y;
        b.min.y = maxY;
        b.max.y = minY + 1;
        // Widens max.x by 2, so empty columns 1 to 3 give 5. With no empty cell, min stays above
        // max and neither grid loop runs.
        b.max.x = b.max.x + 2;
        return b;
    }

    @Override
    public Class<? extends BlockView<? extends BoardValue>> getBlockViewClass() {
        return DreamBlockView.class;
    }

    @Override
    public Class<? extends BoardValue> getBlockValueClass() {
        return DreamBlockType.class;
    }
}
