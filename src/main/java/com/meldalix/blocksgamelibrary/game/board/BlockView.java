/*
 * A board cell that holds a value, its grid position and a highlight flag, and paints itself from
 * a BlockStyle supplied by the subclass. onDraw asks getDefaultBlockStyle for the style.
 * drawBlockStyle then either takes a ready bitmap from BlockStyleCache or has buildBlockImage work
 * out the geometry and paint shadow, base colour, frame, grid stripes, tiled icons and subclass
 * extras into a new bitmap. All block painting goes through the shared paint2, so each step sets
 * its own colour or alpha before it draws. The size of the bitmap follows the view's current width
 * and height.
 */
package com.meldalix.blocksgamelibrary.game.board;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meldalix.app.CrashReporter;
import com.meldalix.blocksgamelibrary.R;
import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.game.board.BlockStyle.Fill;
import com.meldalix.blocksgamelibrary.game.board.BlockStyle.Finish;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.imaging.loader.BitmapLoader;

/**
 * Base view of a single block in the board. Renders the block as a bitmap built from its
 * BlockStyle, and draws it before the view's own content.
 */
public abstract class BlockView<T extends BoardValue> extends View {
    /**
     * The cell's value, where null means the cell is empty; both setters compare it by reference.
     */
    private T value;
    Paint paint = new Paint();

    /**
     * Field initializers run after super(context), so getContext() is already set here.
     */
    private final Animation enlargeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.new_block_enlarge);

    /**
     * When this is false, or the orientation is not portrait, drawBlockStyle rebuilds the bitmap
     * on every draw.
     */
    private boolean cacheEnabled = true;

    /**
     * Grid coordinates in the board, not pixels; they stay -1 until the constructor assigns them.
     */
    private int xPos = -1, yPos = -1;
    private boolean highlighted = false;

    /**
     * Translucent blacks used for the frame (dropShadow), the grid stripes (edgeShade, lightEdge)
     * and the flat shadow (borderColor).
     */
    private static final int dropShadow = Color.argb(200, 0, 0, 0);
    private static final int edgeShade = Color.argb(70, 0, 0, 0);
    private static final int lightEdge = Color.argb(30, 0, 0, 0);
    public static final int borderColor = Color.argb(70, 0, 0, 0);

    /**
     * Tile drawable used when a style gives no icon resource.
     */
    private static final int defaultStyleRes = R.drawable.bl_block_style;

    /**
     * Shared by every step that paints the block image and by the final drawBitmap; each step sets
     * colour or alpha first, so the order of the steps decides the result.
     */
    Paint paint2 = new Paint();

    /**
     * Display density, read once in the constructor; it drives dp scaling, fill widths and stripe
     * widths.
     */
    private float density;
    private ColorManager colorManager;
    private final BitmapLoader bitmapLoader;

    /**
     * Style used by onDraw; returning null draws no block image, only the view's own content.
     */
    public abstract BlockStyle getDefaultBlockStyle();

    public BlockView(Context context, ColorManager colorManager, int xPos, int yPos){
        super(context);
        this.xPos = xPos;
        this.yPos = yPos;
        this.colorManager = colorManager;
        setDrawingCacheEnabled(true);
        this.density = getContext().getResources().getDisplayMetrics().density;
        bitmapLoader = BitmapLoader.getInstance();
    }

    public T getValue() {
        return value;
    }

    /**
     * A redraw happens only for a different reference; setting the same object again does nothing.
     */
    public void setValue(T value) {
        if(this.value != value){
            this.value = value;
            invalidate();
        }
    }

    /**
     * Like setValue, but the enlarge animation starts before the new value is stored when
     * animation is requested, sharing is enabled and the cell goes from empty to filled.
     */
    public void setValueAnimated(T value, boolean animation){
        if(this.value != value){
            if(AppConfig.isShareEnabled() && animation && getValue() == null && value != null)
                startAnimation(enlargeAnimation); // animate new blocks only
            this.value = value;
            invalidate();
        }
    }

    public int getXPos() {
        return xPos;
    }

    public int getYPos() {
        return yPos;
    }

    /**
     * Returns a new Point on every call.
     */
    public Point getPos(){
        return new Point(getXPos(), getYPos());
    }

    /**
     * Redraws only when the flag actually changes.
     */
    public void setHighlight(final boolean highlight){
        if(this.highlighted != highlight){
            this.highlighted = highlight;
            invalidate();
        }
    }

    public boolean isHighlighted(){
        return highlighted;
    }

    @Override
    public String toString(){
        // Gives "(x,y):value", for example "(2,5):null" for an empty cell.
        return "(" + xPos + "," + yPos + "):" + value;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        try {
            // A failure while building or drawing the style image is reported and skipped, so the
            // view's own content and the debug info are still drawn.
            BlockStyle style = getDefaultBlockStyle();
            if (style != null) {
                drawBlockStyle(canvas, style);
            }
        }
        catch (Exception e) {
            CrashReporter.reportException(e);
        }
        // The superclass content is painted after the block image so it appears on top; debug
        // marks come last.
        super.onDraw(canvas);

        drawDebugInfo(canvas, value);
    }

    private void drawDebugInfo(Canvas canvas, BoardValue value){
        // In legacy mode this draws the position and value as text, plus 10 px ticks in each
        // corner: white top-left, yellow bottom-left, red top-right and magenta bottom-right. The
        // ticks mark the view bounds.
        if(AppConfig.isLegacyMode()){
            if(value != null){
                paint.setColor(Color.BLUE);
                canvas.drawText("x"+getXPos()+" y"+getYPos(), 10, 20,paint);
                canvas.drawText(value.toString(), 10, 40,paint);
            }

            // These are the last pixel column and row, so the right and bottom ticks stay inside
            // the view.
            int edgeX = getWidth() -1;
            int edgeY = getHeight() -1;

            paint.setColor(Color.WHITE);
            canvas.drawLine(0, 0, 0, 10, paint);
            canvas.drawLine(0, 0, 10, 0, paint);

            paint.setColor(Color.YELLOW);
            canvas.drawLine(0, edgeY, 0, edgeY-10, paint);
            canvas.drawLine(0, edgeY, 10, edgeY, paint);

            paint.setColor(Color.RED);
            canvas.drawLine(edgeX, 0, edgeX, 10, paint);
            canvas.drawLine(edgeX, 0, edgeX - 10, 0, paint);

            paint.setColor(Color.MAGENTA);
            canvas.drawLine(edgeX, edgeY, edgeX, edgeY-10, paint);
            canvas.drawLine(edgeX, edgeY, edgeX - 10, edgeY, paint);
        }
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * Draws the image at its cell offset, which centres the block inside the view.
     */
    protected void drawBlockStyle(Canvas canvas, BlockStyle style) {
        BlockImage blockImage;
        // Caching is limited to portrait; in any other orientation a fresh image is built for each
        // draw.
        if (isCacheEnabled() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // There is one cache per concrete block class, keyed by style. Images keep the size
            // they were built with, so whatever resizes the blocks must clear this cache.
            BlockStyleCache styleCache = BlockStyleCache.getInstance(this.getClass().getSimpleName());
            blockImage = styleCache.get(style);
            if (blockImage == null) {
                blockImage = buildBlockImage(style);
                styleCache.put(style, blockImage);
            }
        }
        else {
            blockImage = buildBlockImage(style);
        }
        canvas.drawBitmap(blockImage.bitmap, blockImage.cell.x, blockImage.cell.y, paint2);
    }

    /**
     * Worked example: a 100x100 view, scale 0.9, cornerIndex 2, shadowLevel 2, density 2, FLAT
     * finish and SOLID fill level 1. This gives margin 5, shadow 4, fill and corner size 2, stripe
     * 3 and inner width 86. A cell is (86-6)/3 = 26, blockExtra is 4+78+6 = 88, and the origin is
     * (86+4-88)/2+5 = 6. The bitmap is 92x92 because the flat shadow adds 4 px.
     */
    private BlockImage buildBlockImage(BlockStyle style) {
        // Space left on each side of the scaled block; for scale 1 it is 0.
        int margin = (int)((getWidth() - getWidth() * style.scale) / 2);
        // cornerIndex is the number of grid stripes in each direction, which gives cornerIndex+1
        // cells per side.
        int overlap = style.cornerIndex;
        int shadow = scaleDp(style.shadowLevel);
        Finish finish = style.finish;
        // A shadow wider than the margin widens the margin. FLAT makes room for the shadow plus
        // two thirds of it (shadow 6 gives 4+6 = 10); BLURRED makes room for the shadow alone.
        if (Finish.FLAT.equals(finish) && shadow > margin) {
            margin = (shadow / 3) * 2 + shadow;
        }
        else if (Finish.BLURRED.equals(finish) && shadow > margin) {
            margin = shadow;
        }
        int blockWidth = getWidth() - margin * 2;
        int blockHeight = getHeight() - margin * 2;
        // Full fill width, used for the outer frame drawn by drawFillStyle.
        int fillSize = computeFillWidth(style.fill, style.fillLevel, blockWidth);

        // Inset of the grid area from the block edge: the same as the fill width, except for
        // BLURRED fills, where it is a quarter of it.
        int cornerSize = fillSize(style.fill, style.fillLevel, blockWidth);
        int stripeWidth = strokeWidth(blockWidth);

        // The inner area that remains for the cells and the stripes to share.
        blockWidth -= cornerSize * 2;
        blockHeight -= cornerSize * 2;
        int divisor = overlap + 1;
        int cellHeight = (blockWidth - overlap * stripeWidth) / divisor;
        // both cell sizes are taken from the horizontal extent
        int cellWidth = (blockWidth - overlap * stripeWidth) / divisor;

        // Actual block size once the cells are rounded down; it can be a few pixels smaller than
        // the space available.
        int blockExtraX = cornerSize * 2 + (cellWidth * (overlap + 1) + overlap * stripeWidth);
        int blockExtraY = cornerSize * 2 + (cellHeight * (overlap + 1) + overlap * stripeWidth);

        // Centres the rounded block in the available space by splitting the leftover pixels
        // between both sides.
        int xBlockOrigin =  (blockWidth + cornerSize * 2 - blockExtraX) / 2 + margin;
        int yBlockOrigin = margin + (blockHeight + cornerSize * 2 - blockExtraY) / 2;
        int blockImageWidth;
        int blockImageHeight;

        // Bitmap size depends on the finish. A FLAT shadow hangs only to the right and bottom, so
        // it adds the shadow once. A BLURRED shadow surrounds the block: it adds the shadow on
        // both sides and moves the origin up-left by the shadow, so the block itself stays in
        // place. Other finishes add nothing.
        if (shadow > 0) {
            if (Finish.FLAT.equals(finish)) {
                blockImageHeight = blockExtraY + shadow;
                blockImageWidth = blockExtraX + shadow;
            }
            else if (Finish.BLURRED.equals(finish)) {
                xBlockOrigin -= shadow;
                yBlockOrigin -= shadow;
                blockImageHeight = blockExtraY + shadow * 2;
                blockImageWidth = blockExtraX + shadow * 2;
            }
            else {
                blockImageHeight = blockExtraY;
                blockImageWidth = blockExtraX;
            }
        }
        else {
            blockImageHeight = blockExtraY;
            blockImageWidth = blockExtraX;
        }
        Bitmap blockImage = Bitmap.createBitmap(blockImageWidth, blockImageHeight, Bitmap.Config.ARGB_8888);

        Canvas _canvas = new Canvas(blockImage);

        int xCanvasOrigin = 0;
        int yCanvasOrigin = 0;
        // With a blurred shadow the block is drawn offset by the shadow, so the rings fit on the
        // top and left.
        if (Finish.BLURRED.equals(finish)) {
            xCanvasOrigin = shadow;
            yCanvasOrigin = shadow;
        }

        // Layers are painted back to front: shadow, base colour, frame, grid stripes, tiles, then
        // subclass extras.
        drawBorder(_canvas, shadow, finish, xCanvasOrigin, yCanvasOrigin, blockExtraX,  blockExtraY);

        drawFill(_canvas, style.fillColor, xCanvasOrigin, yCanvasOrigin, blockExtraX, blockExtraY);

        Fill fill = style.fill;
        drawFillStyle(_canvas, fill, fillSize, xCanvasOrigin, yCanvasOrigin, blockExtraX, blockExtraY);

        // The grid area starts inside the corner inset.
        int xCornersOrigin = xCanvasOrigin + cornerSize;
        int yCornersOrigin = yCanvasOrigin + cornerSize;
        int xOuterGridSize = blockExtraX - cornerSize * 2;
        int yOuterGridSize = blockExtraY - cornerSize * 2;
        drawGridLines(_canvas, overlap, stripeWidth, cellWidth, xCornersOrigin, yCornersOrigin, xOuterGridSize, yOuterGridSize);

        // For animated styles that have an overlay, the overlayColor value is passed instead of
        // iconResId as the tile resource.
        if (style.animated && style.overlayColor != null) {
            drawTiledBitmap(_canvas, style.overlayColor, overlap, stripeWidth, xCornersOrigin, yCornersOrigin, cellWidth, cellHeight);
        }
        else {
            drawTiledBitmap(_canvas, style.iconResId, overlap, stripeWidth, xCornersOrigin, yCornersOrigin, cellWidth, cellHeight);
        }

        drawExtras(_canvas, style, xCornersOrigin, yCornersOrigin, xOuterGridSize, yOuterGridSize);

        // This offset is where onDraw places the bitmap in the view, not the bitmap's own origin.
        Point topLeft = new Point(xBlockOrigin, yBlockOrigin);
        return new BlockImage(topLeft, blockImage);
    }


    /**
     * Rounds to the nearest pixel; for example 3 dp at density 1.5 is 4.5, which becomes 5 px.
     */
    protected int scaleDp(int dpValue) {
        return Math.round(dpValue * density);
    }

    /**
     * BLURRED fills keep their grid inset at a quarter of the fill width, so 8 px becomes 2.
     */
    private int fillSize(Fill fillType, int fillWidth, int blockSize) {
        int fillSize = computeFillWidth(fillType, fillWidth, blockSize);
        return Fill.BLURRED.equals(fillType)? fillSize / 4 : fillSize;
    }

    /**
     * Converts the fill level to pixels, rounding down, with a minimum of 1. SOLID fills are then
     * capped at 2 px for blocks under 80 px and at 1 px for blocks under 60 px. For example, level
     * 2 at density 3 gives 6, which becomes 2 for a 70 px block and 1 for a 50 px block.
     */
    private int computeFillWidth(Fill fillType, int fillWidth, int blockSize) {
        int fill = (int) Math.floor(fillWidth * density);
        if (fill == 0) {
            fill = 1;
        }

        if (Fill.SOLID.equals(fillType) && blockSize < 80 && fill > 2) {
            fill = 2;
        }
        if (Fill.SOLID.equals(fillType) && blockSize < 60 && fill > 1) {
            fill = 1;
        }

        return fill;
    }

    /**
     * Stripe width by density: 1 below density 1, 3 up to 2, and 5 above. Any block under 80 px
     * falls back to 1.
     */
    private int strokeWidth(int blockSize) {
        int strokeWidth = 1;
        if (density < 1) {
            strokeWidth = 1;
        }
        else if (density <= 2) {
            strokeWidth = 3;
        }
        else if (density > 2) {
            strokeWidth = 5;
        }

        if (blockSize < 80) {
            strokeWidth = 1;
        }
        return strokeWidth;
    }

    /**
     * Paints (overlap+1) x (overlap+1) copies of one icon bitmap, loaded at cell width, stepping
     * by cell plus stripe each time. With 26 px cells and 3 px stripes the tiles start at 0, 29
     * and 58 from the grid origin. A null resource loads the default block style drawable.
     */
    protected void drawTiledBitmap(Canvas canvas, Integer resource,
            int overlap, int stripeWidth, int xCornersOrigin, int yCornersOrigin, int width, int height) {
        // Full opacity, since earlier steps may leave another alpha in paint2.
        paint2.setAlpha(255);

        Bitmap tiledIcon = resource != null ? bitmapLoader.loadBitmap(getContext(), resource, width) : bitmapLoader.loadBitmap(getContext(), defaultStyleRes, width);

        for(int i = 0; i < overlap + 1; i++) {
            for (int j = 0; j < overlap + 1; j++) {
                int xTiledOrigin = xCornersOrigin + (width + stripeWidth) * i;
                int yTiledOrigin = yCornersOrigin + (height + stripeWidth) * j;
                canvas.drawBitmap(tiledIcon, xTiledOrigin, yTiledOrigin, paint2);
            }
        }
    }

    /**
     * Draws overlap stripes in each direction between the cells. Stripe i starts at cellWidth +
     * (cellWidth+stripeWidth)*i, which is 26 and 55 for 26 px cells and 3 px stripes.
     */
    private void drawGridLines(Canvas _canvas, int overlap, int stripeWidth, int cellWidth, int xCornersOrigin, int yCornersOrigin, int xOuterGridSize, int yOuterGridSize) {
        paint2.setAlpha(255);
        for (int i = 0; i < overlap; i++) {
            // Stripes of 3 px or more get a light base with a darker core inset by a third on each
            // side; thinner stripes are a single dark band.
            boolean thickLines = stripeWidth >= 3;
            if (thickLines) {
                paint2.setColor(lightEdge);
            }
            else {
                paint2.setColor(edgeShade);
            }

            int xLeftEdge = xCornersOrigin + cellWidth + (cellWidth + stripeWidth) * i;
            int yTopEdge = yCornersOrigin + cellWidth + (cellWidth + stripeWidth) * i;

            _canvas.drawRect(xLeftEdge, yCornersOrigin, xLeftEdge + stripeWidth, yCornersOrigin + yOuterGridSize, paint2);

            _canvas.drawRect(xCornersOrigin, yTopEdge, xCornersOrigin + xOuterGridSize, yTopEdge + stripeWidth, paint2);

            if (thickLines) {
                paint2.setColor(edgeShade);
                // A 3 px stripe has an inset of 1, leaving a 1 px core; a 5 px stripe also has an
                // inset of 1, leaving a 3 px core.
                int subShadow = stripeWidth / 3;
                _canvas.drawRect(xLeftEdge + subShadow, yCornersOrigin, xLeftEdge + stripeWidth - subShadow, yCornersOrigin + yOuterGridSize, paint2);
                _canvas.drawRect(xCornersOrigin, yTopEdge + subShadow, xCornersOrigin + xOuterGridSize, yTopEdge + stripeWidth - subShadow, paint2);
            }
        }
    }

    /**
     * Paints the shadow beneath the block. FLAT is one rectangle the size of the block, shifted
     * down-right by the shadow. BLURRED is a set of rounded rings, as many as the shadow width,
     * each one pixel larger than the last. Other finishes draw nothing.
     */
    private void drawBorder(Canvas _canvas, int shadow, Finish finish, int xCanvasOrigin, int yCanvasOrigin, int blockExtraX, int blockExtraY) {
        paint2.setAlpha(0);
        if (shadow > 0) {
            if (Finish.FLAT.equals(finish)) {
                paint2.setColor(borderColor);
                _canvas.drawRect(xCanvasOrigin + shadow, yCanvasOrigin + shadow,
                        xCanvasOrigin + shadow + blockExtraX, yCanvasOrigin + shadow + blockExtraY, paint2);
            }
            else if (Finish.BLURRED.equals(finish)) {
                int alpha = 110;
                for (int i = 1; i < shadow + 1; i++) {
                    // Each ring's alpha is alpha/shadow + alpha/10 of what is left; for shadow 4
                    // the steps are 38, 25, 15 and 11. The filled rings overlap, so the area
                    // nearest the block collects the most darkness.
                    int stepAlpha = alpha / shadow + alpha / 10;
                    alpha -= stepAlpha;
                    paint2.setColor(Color.argb(stepAlpha, 0, 0, 0));

                    int xOffset = xCanvasOrigin - i;
                    int yOffset = yCanvasOrigin - i;
                    int xOffset2 = xCanvasOrigin + blockExtraX + i;
                    int yOffset2 = yCanvasOrigin + blockExtraY + i;
                    RectF roundRect = new RectF(xOffset, yOffset, xOffset2, yOffset2);
                    // The corner radius grows with each ring, so the outer rings are rounder.
                    _canvas.drawRoundRect(roundRect, i + 1, i + 1, paint2);
                }
            }
        }
    }

    /**
     * Base colour over the whole block area; subclasses may override this to paint something else.
     */
    protected void drawFill(Canvas _canvas, int color, int xCanvasOrigin, int yCanvasOrigin, int blockExtraX, int blockExtraY) {
        paint2.setColor(color);
        _canvas.drawRect(xCanvasOrigin, yCanvasOrigin, xCanvasOrigin + blockExtraX, yCanvasOrigin + blockExtraY, paint2);
    }

    /**
     * Darkens the block's outer edge, where cornerSize is the full fill width passed by
     * buildBlockImage. BLURRED stacks frames of width 1 up to cornerSize, each with an alpha of
     * alpha/cornerSize + alpha/2 from what remains (150, 37, 9 and 3 for a width of 4), so the
     * outermost pixel is darkest. SOLID draws one dropShadow frame of the full width.
     */
    private void drawFillStyle(Canvas _canvas, Fill fill, int cornerSize, int xCanvasOrigin, int yCanvasOrigin, int blockImageWidth, int blockImageHeight) {
        paint2.setAlpha(255);
        if (cornerSize > 0) {
            if (Fill.BLURRED.equals(fill)) {
                int alpha = 200;
                for (int i = 1; i < cornerSize + 1; i++) {
                    int stepAlpha = alpha / cornerSize + alpha / 2;
                    paint2.setColor(Color.argb(stepAlpha , 0, 0, 0));
                    drawFrame(_canvas, i, xCanvasOrigin, yCanvasOrigin, blockImageWidth, blockImageHeight);
                    alpha -= stepAlpha;
                }
            } else if (Fill.SOLID.equals(fill)) {
                paint2.setColor(dropShadow);
                drawFrame(_canvas, cornerSize, xCanvasOrigin, yCanvasOrigin, blockImageWidth, blockImageHeight);
            }
        }
    }

    /**
     * The left and right strips skip the top and bottom bands, which span the full width, so no
     * pixel is painted twice; this matters with translucent colours.
     */
    private void drawFrame(Canvas _canvas, int frameWidth, int xCanvasOrigin, int yCanvasOrigin, int blockImageWidth, int blockImageHeight) {
        _canvas.drawRect(xCanvasOrigin, yCanvasOrigin + frameWidth, xCanvasOrigin + frameWidth, yCanvasOrigin + blockImageHeight - frameWidth, paint2);
        _canvas.drawRect(xCanvasOrigin + blockImageWidth - frameWidth, yCanvasOrigin + frameWidth, xCanvasOrigin + blockImageWidth, yCanvasOrigin + blockImageHeight - frameWidth, paint2);
        _canvas.drawRect(xCanvasOrigin, yCanvasOrigin, xCanvasOrigin + blockImageWidth, yCanvasOrigin + frameWidth, paint2);
        _canvas.drawRect(xCanvasOrigin, yCanvasOrigin + blockImageHeight - frameWidth, xCanvasOrigin + blockImageWidth, yCanvasOrigin + blockImageHeight, paint2);
    }

    /**
     * Hook for subclasses, given the grid area inside the corner inset; it draws nothing by
     * default.
     */
    protected void drawExtras(Canvas _canvas, BlockStyle style, int xCornersOrigin, int yCornersOrigin, int xOuterGridSize, int yOuterGridSize) {
    }

    protected ColorManager getColorManager() {
        return colorManager;
    }
}
