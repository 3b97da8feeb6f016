/*
 * Renders one board cell holding a DreamBlockType. getDefaultBlockStyle turns the cell's value
 * into a BlockStyle, and onDraw paints that style before the superclass draw. The drawExtras
 * override reads the style's color field as a DreamBlockType ordinal and picks an inset: a
 * coloured square for dream blocks, or a bomb or arrow icon. The pending nextValue is what
 * getDefaultBlockStyle puts in that field, so setting it repaints the cell with the new inset.
 */
package com.meldalix.dream.blocks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.meldalix.app.CrashReporter;
import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.game.board.BlockStyle;
import com.meldalix.blocksgamelibrary.game.board.BlockView;
import com.meldalix.dream.R;

@SuppressLint("ViewConstructor")
public class DreamBlockView extends BlockView<DreamBlockType> {

    public static final int stoneResId = R.drawable.bl_stone;
    /**
     * Black at alpha 130 of 255, used for the frame drawn behind each dream-block inset.
     */
    private static final int overlayColor = Color.argb(130, 0, 0, 0);

    private static final int bombResId = R.drawable.bl_bomb;
    private static final int arrowLeftResId = R.drawable.bl_arrow_left;
    private static final int arrowUpResId = R.drawable.bl_arrow_up;
    private static final int arrowRightResId = R.drawable.bl_arrow_right;
    private static final int arrowDownResId = R.drawable.bl_arrow_down;

    /**
     * Pending type for this cell, or null for none; while null, getDefaultBlockStyle does not set
     * the style's color.
     */
    private DreamBlockType nextValue;
    private Paint paint3 = new Paint();

    public DreamBlockView(Context context, ColorManager colorManager, int xCell, int yCell) {
        super(context, colorManager, xCell, yCell);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Style failures are reported and swallowed, so the superclass draw still runs.
        try {
            BlockStyle blockStyle = getDefaultBlockStyle();
            if (blockStyle != null) {
                drawBlockStyle(canvas, blockStyle);
            }
        } catch (Exception exc) {
            CrashReporter.reportException(exc);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void drawExtras(Canvas canvas, BlockStyle blockStyle, int left, int top, int width, int height) {

        if (blockStyle.color != null) {
            // color is set from nextValue's ordinal in getDefaultBlockStyle; stone matches no
            // branch and gets no inset.
            if (DreamBlockType.values()[blockStyle.color].isDreamBlock()) {
                drawValue(canvas, blockStyle, left, top, width, height);
            } else if (DreamBlockType.values()[blockStyle.color].isBomb()) {
                drawBomb(canvas, blockStyle, left, top, width, height);
            } else if (DreamBlockType.values()[blockStyle.color].isArrowLeft()) {
                /* LEFT **/ drawArrow(canvas, blockStyle, left, top, width, height, arrowLeftResId);
            } else if (DreamBlockType.values()[blockStyle.color].isArrowUp()) {
                /* UP **/ drawArrow(canvas, blockStyle, left, top, width, height, arrowUpResId);
            } else if (DreamBlockType.values()[blockStyle.color].isArrowRight()) {
                /*  RIGHT **/ drawArrow(canvas, blockStyle, left, top, width, height, arrowRightResId);
            } else if (DreamBlockType.values()[blockStyle.color].isArrowDown()) {
                /* DOWN **/ drawArrow(canvas, blockStyle, left, top, width, height, arrowDownResId);
            }
        }
    }

    private void drawArrow(Canvas canvas, BlockStyle blockStyle, int left, int top, int width, int height, int arrowResId) {
        // Half-size centred inset: height 80 gives delta 40 and offset 20, leaving a 40-pixel icon
        // 20 pixels in from each edge of a square cell.
        double delta = height - (height * 0.50);
        int xOffset = (int) (delta / 2.0);
        drawTiledBitmap(canvas, arrowResId, 0, 0, left + xOffset, top + xOffset, width - (xOffset * 2), height - (xOffset * 2));
    }

    private void drawBomb(Canvas canvas, BlockStyle blockStyle, int left, int top, int width, int height) {
        // Three-quarter inset: height 80 gives delta 20 and offset 10, so a 60-pixel bomb.
        double delta = height - (height * 0.75);
        int xOffset = (int) (delta / 2.0);
        drawTiledBitmap(canvas, bombResId, 0, 0, left + xOffset, top + xOffset, width - (xOffset * 2), height - (xOffset * 2));
    }

    private void drawValue(Canvas canvas, BlockStyle blockStyle, int left, int top, int width, int height) {
        DreamBlockType value = DreamBlockType.values()[blockStyle.color];
        // Only dream blocks reach this method, so the label used as the color key is non-null.
        int color = getColorManager().getColor(value.getLabel());

        double delta = height - (height * 0.50);
        int xOffset = (int) (delta / 2.0);

        // Offsets come from height alone and apply to both axes, so a non-square cell keeps its
        // extra width in the inset.
        left = left + xOffset;
        top = top + xOffset;
        width = width - (xOffset * 2);
        height = height - (xOffset * 2);

        paint3.setColor(overlayColor);
        // The frame extends one scaled dp beyond the inset on every side and is drawn before the
        // fill, so only a thin dark border stays visible.
        int shadow = scaleDp(1);
        canvas.drawRect(left - shadow, top - shadow, left - shadow + width + (shadow * 2), top - shadow + height + (shadow * 2), paint3);

        drawFill(canvas, color, left, top, width, height);
        // Animated styles with an overlay tile overlayColor in place of the icon.
        if (blockStyle.animated && blockStyle.overlayColor != null) {
            drawTiledBitmap(canvas, blockStyle.overlayColor, 0, 0, left, top, width, height);
        } else {
            drawTiledBitmap(canvas, blockStyle.iconResId, 0, 0, left, top, width, height);
        }
    }

    @Override
    public BlockStyle getDefaultBlockStyle() {
        BlockStyle blockStyle = null;
        // Empty cell: the null style makes onDraw skip drawBlockStyle.
        if (getValue() == null) {
        } else if (getValue().isStone()) {
            // Stone uses its drawable with no fill color or overlay.
            blockStyle = new BlockStyle.BlockStyleBuilder()
                    .withIconResId(stoneResId)
                    .withFill(BlockStyle.Fill.BLURRED, 0)
                    .withFinish(BlockStyle.Finish.BLURRED, 0)
                    .withScale(1.0f)
                    .build();
        } else {
            BlockStyle.BlockStyleBuilder builder = new BlockStyle.BlockStyleBuilder()
                    .withFillColor(getColorManager().getColor(getValue().getLabel()))
                    .withFill(BlockStyle.Fill.BLURRED, 2)
                    .withFinish(BlockStyle.Finish.BLURRED, 0)
                    .withScale(1.0f)
                    .withOverlay(isHighlighted(), R.drawable.bl_block_pressed_style)
            ;

            // The pending type travels to drawExtras as its ordinal in the color field.
            if (nextValue != null) {
                builder.withColor(nextValue.ordinal());
            }

            blockStyle = builder.build();
        }
        return blockStyle;
    }

    @Override
    public void setHighlight(boolean highlight) {
        // The superclass only sees real changes.
        if (isHighlighted() != highlight) {
            super.setHighlight(highlight);
        }
    }

    @Override
    public String toString() {
        DreamBlockType value = getValue();
        return value != null ? value.name() : "null";
    }

    public DreamBlockType getNextValue() {
        return nextValue;
    }

    public void setNextValue(DreamBlockType value) {
        // Identity comparison suffices for enum constants; repainting only on change avoids a
        // redraw when the same type is set again.
        if (nextValue != value) {
            nextValue = value;
            invalidate();
        }
    }

}
