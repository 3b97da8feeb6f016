/*
 * Draws the shooter board. After the inherited board is drawn, it paints an arrow in the bottom
 * strip under each column and translucent shadows along exposed column sides and under each
 * column's lowest block. Shadow geometry is recomputed only in updateShadowBlocks and stored in
 * shadowBlocks for onDraw to read. Row y grows upward on screen: cell y spans from getHeight() -
 * (y + 1) * block height to getHeight() - y * block height, plus the board start.
 */
package com.meldalix.shooter.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.meldalix.app.CrashReporter;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.game.board.BlockView;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.imaging.loader.BitmapLoader;
import com.meldalix.puzzle.R;

import java.util.ArrayList;
import java.util.List;

public class ShooterBoardView extends BoardView {

    private static final int ARROW_RES_ID = R.drawable.button_arrow;
    /**
     * Starts empty, so no shadows are drawn until updateShadowBlocks runs.
     */
    private ShadowBlocks shadowBlocks = new ShadowBlocks();

    public ShooterBoardView(Context context, GameDefinition gameDefinition) {
        super(context, gameDefinition);
    }

    @Override
    public boolean hasBackground() {
        return true;
    }

    @Override
    protected ShooterBlockView createBlockView(ColorManager colorManager, int xPos, int yPos) {
        return new ShooterBlockView(getContext(), colorManager, xPos, yPos);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Failures in the extra drawing are reported instead of thrown, so the inherited board
        // drawn just before stays on screen.
        try {
            drawGroundBlocks(canvas);
            drawBoardShadow(canvas);
        } catch (Exception e) {
            CrashReporter.reportException(e);
        }
    }

    private void drawGroundBlocks(Canvas canvas) {
        // Each arrow is centred in its cell by integer division: with a 100 px block and an 80 px
        // bitmap, the offset is 10 px.
        Bitmap bitmap = BitmapLoader.getInstance().loadBitmap(getContext(), ARROW_RES_ID, getBlockWidth());
        Paint paint = new Paint();
        paint.setAlpha(255);
        for (int i = 0; i < getSizeX(); i++) {
            int x = getBlockWidth() * i + getBoardStartX();
            int y = getHeight() - getBlockHeight();
            canvas.drawBitmap(bitmap, x + ((getBlockWidth() - bitmap.getWidth())/2), y + ((getBlockHeight() - bitmap.getHeight())/2), paint);
        }
    }

    public void drawBoardShadow(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.argb(90, 0, 0, 0));
        // Scaled by getDensity; at density 2 this is 3 px.
        int shadowThickness = (int) (1.5 * getDensity());

        for (ShadowRange leftShadowRange : shadowBlocks.leftShadows) {
            // A strip shadowThickness wide just left of column start.x, running from the top edge
            // of row start.y down to the bottom edge of row end.y, plus the thickness.
            int minX = leftShadowRange.start.x * getBlockWidth() + getBoardStartX() - shadowThickness;
            int minY = getHeight() - (leftShadowRange.start.y + 1) * getBlockHeight() + getBoardStartY();
            int maxX = leftShadowRange.end.x * getBlockWidth() + getBoardStartX();
            int maxY = getHeight() - leftShadowRange.end.y * getBlockHeight() + getBoardStartY() + shadowThickness;
            canvas.drawRect(new RectF(minX, minY, maxX, maxY), paint);
        }

        for (ShadowRange rightShadowRange : shadowBlocks.rightShadows) {
            // The mirror of the left case, starting at the right edge of the column.
            int minX = (rightShadowRange.start.x + 1) * getBlockWidth() + getBoardStartX();
            int minY = getHeight() - (rightShadowRange.start.y + 1) * getBlockHeight() + getBoardStartY();
            int maxX = (rightShadowRange.end.x + 1) * getBlockWidth() + getBoardStartX() + shadowThickness;
            int maxY = getHeight() - (rightShadowRange.end.y) * getBlockHeight() + getBoardStartY() + shadowThickness;
            canvas.drawRect(new RectF(minX, minY, maxX, maxY), paint);
        }

        for (Point topShadowCell : shadowBlocks.topCells) {
            // A strip one cell wide and shadowThickness tall, just below the cell's lower edge.
            int minX = topShadowCell.x * getBlockWidth() + getBoardStartX();
            int minY = getHeight() - topShadowCell.y * getBlockHeight() + getBoardStartY();
            int maxX = (topShadowCell.x + 1) * getBlockWidth() + getBoardStartX();
            int maxY = getHeight() - topShadowCell.y * getBlockHeight() + getBoardStartY() + shadowThickness;
            canvas.drawRect(new RectF(minX, minY, maxX, maxY), paint);
        }
    }

    /**
     * Must be called after the board values change, because onDraw only reads the stored result;
     * invalidate schedules the redraw.
     */
    public void updateShadowBlocks() {
        shadowBlocks = getShadowBlocks();
        invalidate();
    }

    /**
     * Cells are indexed [x][y]; the cell's getValue turns null at once while the drawn block still
     * shrinks.
     */
    public void removeBlockAt(Point point) {
        ((ShooterBlockView[][])getBoard())[point.x][point.y].startDeleteAnimation();
    }

    public ShadowBlocks getShadowBlocks() {
        ShadowBlocks shadowBlocks = new ShadowBlocks();
        shadowBlocks.leftShadows = findShadowRanges(Side.LEFT);
        shadowBlocks.rightShadows = findShadowRanges(Side.RIGHT);
        shadowBlocks.topCells = getTopCells();
        return shadowBlocks;
    }

    /**
     * Scans each column upward and yields at most one range per column. The first occupied cell
     * whose neighbour on the given side is past the board edge or empty becomes end. From the next
     * row on, the range closes at the first y that is the last row, or whose side neighbour at y +
     * 1 is occupied.
     */
    private List<ShadowRange> findShadowRanges(Side side) {
        List<ShadowRange> shadows = new ArrayList<>();
        ShooterBlockValue[][] values = (ShooterBlockValue[][]) getBoardValues();
        ShadowRange shadowRange = new ShadowRange();
        for (int x = 0; x < values.length; x++ ) {
            for (int y = 0; y < values[0].length; y++ ) {
                // Example with rows 0 to 4 and side LEFT: an occupied (1, 0) with (0, 0) empty
                // sets end to (1, 0); if column 0 stays empty, nothing closes the range until y =
                // 4, so start is (1, 4).
                if (shadowRange.end == null && values[x][y] != null && (
                        isAtLeftEdge(side, x)
                        || isAtRightEdge(side, values, x)
                        || isOpenCell(side, values, x, y))){
                    // Range found -> set range end to point (x, y)
                    shadowRange.end = new Point(x, y);
                }
                else if (shadowRange.end != null && (
                        isTopLeftCorner(side, values, x, y)
                        || isBottomRightCorner(side, values, x, y)
                        || isLastColumn(values, y)
                        || hasNeighbourBlock(side, values, x, y))) {
                    // End of range -> add range to shadows list
                    shadowRange.start = new Point(x, y);
                    shadows.add(shadowRange);
                    break;
                }
            }

            // An end found on the last row has no later row to close it, so it becomes a one-cell
            // range; any other end has already been closed by the last-row test.
            if (shadowRange.end != null && shadowRange.end.y == values[0].length - 1) {
                // Range found, but no shadow range end. -> add range
                shadowRange.start = shadowRange.end;
                shadows.add(shadowRange);
            }
            shadowRange = new ShadowRange();
        }
        return shadows;
    }

    private boolean hasNeighbourBlock(Side side, ShooterBlockValue[][] values, int x, int y) {
        // Never reached on the last row, because isLastColumn comes first in the same condition,
        // so y + 1 stays in range.
        return side.step + x >= 0 && side.step + x < values.length && values[side.step + x][y + 1] != null;
    }

    public boolean isLastColumn(ShooterBlockValue[][] values, int y) {
        return y == values[0].length - 1;
    }

    private boolean isBottomRightCorner(Side side, ShooterBlockValue[][] values, int x, int y) {
        return x == values.length - 1 && y == values[0].length - 1 && Side.RIGHT.equals(side);
    }

    private boolean isTopLeftCorner(Side side, ShooterBlockValue[][] values, int x, int y) {
        return x == 0 && y == values[0].length - 1 && Side.LEFT.equals(side);
    }

    private boolean isOpenCell(Side side, ShooterBlockValue[][] values, int x, int y) {
        return side.step + x >= 0 && side.step + x < values.length && values[side.step + x][y] == null;
    }

    private boolean isAtRightEdge(Side side, ShooterBlockValue[][] values, int x) {
        return x == values.length - 1 && Side.RIGHT.equals(side);
    }

    private boolean isAtLeftEdge(Side side, int x) {
        return x == 0 && Side.LEFT.equals(side);
    }

    // First occupied cell of each column, scanning from y = 0
    private List<Point> getTopCells() {
        ShooterBlockValue[][] values = (ShooterBlockValue[][]) getBoardValues();
        List<Point> topCells = new ArrayList<>();
        // One cursor walks each column upward. A hit records the cell and jumps to the next
        // column, and an all-empty column adds nothing: a column holding null, A, B gives (x, 1).
        for (int x = 0, y = 0; x < values.length; ) {
            if (values[x][y] != null) {
                topCells.add(new Point(x++, y));
                y = 0;
            } else if (++y == values[0].length) {
                y = 0;
                x++;
            }
        }
        return topCells;
    }

    @Override
    public Class<? extends BlockView<? extends BoardValue>> getBlockViewClass() {
        return ShooterBlockView.class;
    }

    @Override
    public Class<? extends BoardValue> getBlockValueClass() {
        return ShooterBlockValue.class;
    }

    /**
     * The result of one shadow scan; updateShadowBlocks replaces it as a whole rather than editing
     * it.
     */
    class ShadowBlocks {
        List<ShadowRange> leftShadows = new ArrayList<>();
        List<ShadowRange> rightShadows = new ArrayList<>();
        List<Point> topCells = new ArrayList<>();
    }

    /**
     * A vertical span in one column: end is the lower row where the scan began, and start is the
     * higher row that closed it.
     */
    class ShadowRange {
        Point start;
        Point end;
    }

    /**
     * step is the column offset of the neighbour checked on that side.
     */
    enum Side {
        LEFT(-1),
        RIGHT(1);
        int step;

        Side(int step) {
            this.step = step;
        }
    }
}
