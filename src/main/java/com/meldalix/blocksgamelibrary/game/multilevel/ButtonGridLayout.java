/*
 * Lays its children out as a grid of fixed-size cells, filling rows left to right and centring the
 * columns horizontally. onMeasure and onLayout both take the column count from computeColumns, so
 * the measured height and the placed rows agree. Cell size comes from dimension resources and
 * spacing from the cellPadding attribute. getCellOffset turns a cell index into a scroll position.
 */
package com.meldalix.blocksgamelibrary.game.multilevel;

import com.meldalix.blocksgamelibrary.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.meldalix.blocksgamelibrary.screens.Point;

/**
 * LevelNumber button grid layout
 */

public class ButtonGridLayout extends ViewGroup {

    /**
     * Gap in pixels between neighbouring cells, both across and down.
     */
    final int cellPadding;

    int cellWidth;
    int cellHeight;

    public ButtonGridLayout(Context context) {
        this(context, null, 0);
    }

    public ButtonGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ButtonGridLayout, 0, 0);

        // Spacing between the cells (default 0).
        try {
            cellPadding = a.getDimensionPixelSize(R.styleable.ButtonGridLayout_cellPadding, 0);
        } finally {
            a.recycle();
        }

        cellWidth = getResources().getDimensionPixelSize(R.dimen.multiLevelButtonWidth);
        cellHeight = getResources().getDimensionPixelSize(R.dimen.multiLevelButtonHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Center the rows horizontally inside the padding.

        int paddingL = getPaddingLeft();
        int paddingR = getPaddingRight();
        int paddingT = getPaddingTop();

        int measuredWidth = getMeasuredWidth();

        int columns = computeColumns(measuredWidth);

        // Leftover width is split evenly on both sides. Example: width 700, padding 20 each side,
        // cells 100 wide with 20 gaps: five columns take 580, so (700-40-500-80)/2 = 40 px on each
        // side.
        int paddingXoffset = (measuredWidth - paddingL - paddingR - cellWidth * columns - (columns - 1) * cellPadding) / 2;

        int y = paddingT;
        int x = paddingL + paddingXoffset;

        final int count = getChildCount();

        for (int i = 0; i < count; ++i) {
            ViewGroup child = (ViewGroup) getChildAt(i);
            child.layout(x, y, x + cellWidth, y + cellHeight);
            x += cellWidth;

            // The gap follows every cell but the last in a row; after the last, x returns to the
            // row start and y moves down one cell plus the gap.
            if (i % columns < columns - 1) {
                // Add a margin
                x += cellPadding;
            }

            if (i % columns == columns - 1) {
                // We're at the last column.
                y += cellHeight + cellPadding;
                x = paddingL + paddingXoffset;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The whole width: computeColumns takes the padding off.
        int activeWidth = MeasureSpec.getSize(widthMeasureSpec);

        // get the available height from the MeasureSpec
        final int activeHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        final int cellHeightWithPadding = cellHeight + cellPadding;

        int columns = computeColumns(activeWidth);
        int row = computeRows(columns);

        // Tall enough for all rows, or the whole available height when that is larger, so the grid
        // at least fills what it is given.
        int height = Math.max(row * cellHeightWithPadding, activeHeight);

        // Measure each child with the cell height.
        for (int i = 0; i < getChildCount(); ++i) {
            ViewGroup child = (ViewGroup) getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }

        // The width is the spec size whatever the spec mode.
        setMeasuredDimension(activeWidth, height + getPaddingTop() + getPaddingBottom());
    }

    /**
     * The view's width less its padding is divided by the cell pitch and capped at 8 columns.
     */
    private int computeColumns(int activeWidth) {
        int right = getPaddingRight();
        // Example: width 1000 with 20 padding each side and a pitch of 120 gives 960/120 = 8;
        // width 1200 gives 9, capped to 8.
        int columns = (activeWidth - getPaddingLeft() - right) / (cellWidth + cellPadding);
        columns = columns > 8 ? 8 : columns;
        return columns;
    }

    private int computeRows(int columns) {
        // Rounds up: 17 children in 8 columns make 3 rows.
        int row = getChildCount() / columns;
        if (getChildCount() % columns > 0) row++;
        return row;
    }

    /**
     * @param row index of the cell
     * @return offset of the cell; the vertical part is kept three rows above it
     */
    public Point getCellOffset(int row) {
        // Returns a zero offset until the view has been measured.
        int viewWidth = getMeasuredWidth();
        Point offset = new Point();

        if (viewWidth > 0) {
            int columns = computeColumns(viewWidth);

            // Example with 8 columns: index 30 is in row 3, so y stays 0; index 50 is in row 6, so
            // y is three rows' pitch and x is column 2 (50 % 8) times the pitch.
            int o = row / columns - 3;
            offset.y = (o < 0 ? 0 : o) * (cellHeight + cellPadding);
            offset.x = row % columns * (cellWidth + cellPadding);
        }

        return offset;
    }
}
