/*
 * Draws a translucent overlay above the board, either as a rectangle outline through the centres
 * of two corner cells or as a full-height column crossed by a row through one cell. Each drawing
 * call converts cells to pixel centres with y flipped, so row 0 sits at the bottom. It then stores
 * the shapes, sets its flag and invalidates. Both shapes share leftEdge and rightEdge, so the last
 * call owns them, and runPendingAnimation clears both flags.
 */
package com.meldalix.rectangles.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.meldalix.blocksgamelibrary.game.board.GameView;
import com.meldalix.blocksgamelibrary.screens.Point;

public class RectanglesDrawer extends GameView {

    private Rect leftEdge;
    private Rect topEdge;
    private Rect rightEdge;
    private Rect bottomEdge;

    private Rect columnRect;

    private boolean hasRectangle;
    private boolean hasHighlight;

    private Paint paint;

    public RectanglesDrawer(Context context) {
        super(context);

        // Without this, Android can skip onDraw for views flagged as not drawing.
        setWillNotDraw(false);

        paint = new Paint();
        // Light grey at alpha 80 of 255, so the board shows through.
        paint.setColor(Color.argb(80, 220, 220, 220));

    }

    public void drawRectangle(Point pointModelStart, Point pointModelEnd, int blockSize) {
        hasRectangle = true;

        // TRANSFORM FROM MODEL

        // X
        final int selectedLeft;
        final int selectedRight;

        if (pointModelStart.x < pointModelEnd.x) {
            selectedLeft = pointModelStart.x;
            selectedRight = pointModelEnd.x;
        } else {
            selectedLeft = pointModelEnd.x;
            selectedRight = pointModelStart.x;
        }

        // Y
        final int selectedTopCell;
        final int selectedBottomCell;

        // selectedTopCell takes the larger row index, which the y flip below places higher on
        // screen.
        if (pointModelStart.y > pointModelEnd.y) {
            selectedTopCell = pointModelStart.y;
            selectedBottomCell = pointModelEnd.y;
        } else {
            selectedTopCell = pointModelEnd.y;
            selectedBottomCell = pointModelStart.y;
        }

        // Example: with blockSize 90 and a view height of 990, columns 1 and 4 give x centres 135
        // and 405. Rows 7 and 2 give y centres 990 - 675 = 315 and 990 - 225 = 765.
        int pointX1 = selectedLeft * blockSize + (blockSize / 2);
        int pointX2 = selectedRight * blockSize + (blockSize / 2);

        int pointY1 = getHeight() - (selectedTopCell * blockSize + (blockSize / 2));
        int pointY2 = getHeight() - (selectedBottomCell * blockSize + (blockSize / 2));

        // With blockSize 90, each strip is 2 * 15 = 30 px thick. The top and bottom strips stop a
        // border short of each side, so only the left and right strips cover the corners and no
        // corner is painted twice.
        int borderWidth = blockSize / 6;
        // LEFT
        leftEdge = new Rect(
                pointX1 - borderWidth, pointY1 - borderWidth,
                pointX1 + borderWidth, pointY2 + borderWidth
        );
        // TOP
        topEdge = new Rect(
                pointX1 + borderWidth, pointY1 - borderWidth,
                pointX2 - borderWidth, pointY1 + borderWidth
        );
        // RIGHT
        rightEdge = new Rect(
                pointX2 - borderWidth, pointY1 - borderWidth,
                pointX2 + borderWidth, pointY2 + borderWidth
        );
        // BOTTOM
        bottomEdge = new Rect(
                pointX1 + borderWidth, pointY2 - borderWidth,
                pointX2 - borderWidth, pointY2 + borderWidth
        );

        invalidate();
    }

    public void drawLineHighlight(Point pointModel, int blockSize) {
        hasHighlight = true;

        // TRANSFORM FROM MODEL
        int pointX = (pointModel.x) * blockSize + (blockSize / 2);
        int pointY = getHeight() - (pointModel.y * blockSize + (blockSize / 2));

        // COL
        int width = blockSize / 6;
        // The row strips stop at the column's edges, so only the column paints the crossing.
        columnRect = new Rect(pointX - width, 0, pointX + width, getHeight());

        // LEFT
        leftEdge = new Rect(
                0, pointY - width,
                pointX - width, pointY + width
        );
        // RIGHT
        rightEdge = new Rect(
                pointX + width, pointY - width,
                getWidth(), pointY + width
        );

        invalidate();
    }

    @Override protected void onDraw(Canvas canvas) {

        // RECTANGLE
        if (hasRectangle) {
            // LEFT
            canvas.drawRect(leftEdge, paint);
            // TOP
            canvas.drawRect(topEdge, paint);
            // RIGHT
            canvas.drawRect(rightEdge, paint);
            // BOTTOM
            canvas.drawRect(bottomEdge, paint);
        }

        // LINE HIGHLIGHT
        if (hasHighlight) {
            // CURRENT
            canvas.drawRect(columnRect, paint);
            // LEFT
            canvas.drawRect(leftEdge, paint);
            // RIGHT
            canvas.drawRect(rightEdge, paint);
        }
    }

    /**
     * Clears the drawn rectangle and line highlight.
     */
    @Override public void runPendingAnimation() {
        // Only the flags are reset; the stored shapes stay until the next drawing call replaces
        // them.
        hasRectangle= false;
        hasHighlight = false;
        invalidate();
    }

}
