package com.meldalix.blocksgamelibrary.game.board;

import com.meldalix.blocksgamelibrary.R;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.meldalix.app.CrashReporter;
import com.meldalix.blocksgamelibrary.colors.ColorManager;
import com.meldalix.blocksgamelibrary.game.board.BlockStyle.Fill;
import com.meldalix.blocksgamelibrary.game.board.BlockStyle.Finish;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.imaging.loader.BitmapLoader;

/**
 * Renders a block as a bitmap built from its BlockStyle, and draws it before the base view's own
 * content.
 */
public abstract class BlockView2<T extends BoardValue> extends
		BlockView<T> {

	private static final int dropShadow = Color.argb(200, 0, 0, 0);
	private static final int edgeShade = Color.argb(70, 0, 0, 0);
	private static final int lightEdge = Color.argb(30, 0, 0, 0);
	public static final int borderColor = Color.argb(70, 0, 0, 0);

	private static final int defaultStyleRes = R.drawable.bl_block_style;
	
	Paint paint2 = new Paint();
	
	private float density;
	private ColorManager colorManager;
	private final BitmapLoader bitmapLoader;

	public abstract BlockStyle getDefaultBlockStyle();

	public BlockView2(Context context, ColorManager colorManager,
			int tileWidth, int tileHeight) {
		super(context, tileWidth, tileHeight);
		this.colorManager = colorManager;
		// Turns on the view's drawing cache so the finished block can be reused between frames.
		setDrawingCacheEnabled(true);
		this.density = getContext().getResources().getDisplayMetrics().density;
		bitmapLoader = BitmapLoader.getInstance();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		// A style failure is reported and drawing continues, so the base content below still gets
		// drawn.
		try {
			BlockStyle style = getDefaultBlockStyle();
			if (style != null) {
				drawBlockStyle(canvas, style);
			}
		}
		catch (Exception e) {
			CrashReporter.reportException(e);
		}
		super.onDraw(canvas);
	}	
	
	protected void drawBlockStyle(Canvas canvas, BlockStyle style) {
		BlockImage blockImage = null;
		// Reuses images only in portrait; in landscape, or with caching off, the image is rebuilt
		// on every draw.
		if (isCacheEnabled() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Keyed by the class name; another block class asking for the shared cache replaces it
			// and loses the stored images.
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

	private BlockImage buildBlockImage(BlockStyle style) {
		int divisor = 0;
		// Margin that centres the scaled block. Example: width 100 at scale 0.8 gives (100 - 80) /
		// 2 = 10.
		int insetMargin = (int)((getWidth() - getWidth() * style.scale) / 2);
		int margin = insetMargin;
		int overlap = style.cornerIndex;
		int shadow = scaleDp(style.shadowLevel);
		Finish finish = style.finish;
		// A shadow wider than the margin makes the margin grow to fit it. FLAT with shadow 9: (9 /
		// 3) * 2 + 9 = 15.
		if (Finish.FLAT.equals(finish) && shadow > margin) {
			margin = (shadow / 3) * 2 + shadow;
		}
		else if (Finish.BLURRED.equals(finish) && shadow > margin) {
			margin = shadow;
		}
		// Despite the names, blockHeight comes from the width and blockWidth from the height.
		int blockHeight = getWidth() - margin * 2;
		int blockWidth = getHeight() - margin * 2;
		int fillSize = computeFillWidth(style.fill, style.fillLevel, blockHeight) / 1;

		int cornerSize = fillSize(style.fill, style.fillLevel, blockHeight);
		int stripeWidth = strokeWidth(blockHeight);
		
		blockHeight -= cornerSize * 2;
		blockWidth -= cornerSize * 2;
		// overlap is the number of inner dividers, so the block is split into overlap + 1 cells on
		// each side.
		divisor = overlap + 1;
		// Example: inner size 100, overlap 2, stripe 3: (100 - 6) / 3 = 31 px per cell.
		int cellHeight = (blockHeight - overlap * stripeWidth) / divisor;
		// both cell sizes are taken from the horizontal extent
		int cellWidth = (blockHeight - overlap * stripeWidth) / divisor;
		
		// Rebuilds the outer size from whole cells, so any remainder from the division is dropped
		// and the block comes out a little smaller.
		int blockExtraX = cornerSize * 2 + (cellWidth * (overlap + 1) + overlap * stripeWidth);
		int blockExtraY = cornerSize * 2 + (cellHeight * (overlap + 1) + overlap * stripeWidth);

		int xBlockOrigin =  (blockHeight + cornerSize * 2 - blockExtraX) / 2 + margin;
		int yBlockOrigin = margin + (blockWidth + cornerSize * 2 - blockExtraY) / 2;
		int blockImageWidth;
		int blockImageHeight;
		
		if (shadow > 0) {
			if (Finish.FLAT.equals(finish)) {
				blockImageHeight = blockExtraY + shadow;
				blockImageWidth = blockExtraX + shadow;
			}
			else if (Finish.BLURRED.equals(finish)) {
				// For BLURRED the bitmap grows by the shadow on every side, so its origin moves up
				// and left by that amount to keep the block in place.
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
	    if (Finish.BLURRED.equals(finish)) {
	    	xCanvasOrigin = shadow;
	    	yCanvasOrigin = shadow;
	    }

		// Order matters: border shadow, then base colour, then frame, grid lines and icons; each
		// later layer paints over the earlier ones.
		drawBorder(_canvas, shadow, finish, xCanvasOrigin, yCanvasOrigin, blockExtraX,	blockExtraY);
		
		drawFill(_canvas, style.depth, xCanvasOrigin, yCanvasOrigin, blockExtraX, blockExtraY);

		Fill fill = style.fill;
		drawFillStyle(_canvas, fill, fillSize, xCanvasOrigin, yCanvasOrigin, blockExtraX, blockExtraY);

		int xCornersOrigin = xCanvasOrigin + cornerSize;
		int yCornersOrigin = yCanvasOrigin + cornerSize;
		int xOuterGridSize = blockExtraX - cornerSize * 2;
		int yOuterGridSize = blockExtraY - cornerSize * 2;
		drawGridLines(_canvas, overlap, stripeWidth, cellWidth, xCornersOrigin, yCornersOrigin, xOuterGridSize, yOuterGridSize);

		if (style.animated && style.overlayColor != null) {
            drawTiledBitmap(_canvas, style.overlayColor, overlap, stripeWidth, xCornersOrigin, yCornersOrigin, cellWidth, cellHeight);
		}
		else {
			drawTiledBitmap(_canvas, style.iconResId, overlap, stripeWidth, xCornersOrigin, yCornersOrigin, cellWidth, cellHeight);
		}
		
		drawExtras(_canvas, style, xCornersOrigin, yCornersOrigin, xOuterGridSize, yOuterGridSize);
	    
	    Point topLeft = new Point(xBlockOrigin, yBlockOrigin);
	    return new BlockImage(topLeft, blockImage);
	}	
	
	
	protected int scaleDp(int dpValue) {
		return Math.round(dpValue * density);
	}
	
	private int fillSize(Fill fillType, int fillWidth, int blockHeight) {
		int fillSize = computeFillWidth(fillType, fillWidth, blockHeight);
		// BLURRED fills use a quarter of the width as corner size, so the blurred edge mostly lies
		// over the cells.
		return Fill.BLURRED.equals(fillType)? fillSize / 4 : fillSize;
	}

	private int computeFillWidth(Fill fillType, int fillWidth, int blockHeight) {
		// Never below 1 px. SOLID fills drop to at most 2 px under 80 px blocks and 1 px under 60
		// px.
		int fill = (int) Math.floor(fillWidth * density);
		if (fill == 0) {
			fill = 1;
		}
		
		if (Fill.SOLID.equals(fillType) && blockHeight < 80 && fill > 2) {
			fill = 2;
		}
		if (Fill.SOLID.equals(fillType) && blockHeight < 60 && fill > 1) {
			fill = 1;
		}
		
		return fill;
	}

	/**
	 * Divider width by density: 3 px up to density 2 and 5 px above, but always 1 px when the
	 * block is under 80 px.
	 */
	private int strokeWidth(int blockHeight) {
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
		
		if (blockHeight < 80) {
			strokeWidth = 1;
		}
		return strokeWidth;
	}
	
	protected void drawTiledBitmap(Canvas canvas, Integer resource,
			int overlap, int stripeWidth, int xCornersOrigin, int yCornersOrigin, int width, int height) {
		paint2.setAlpha(255);
        
        // A null resource falls back to the default block style image; the bitmap is loaded at
        // cell width.
        Bitmap tiledIcon = resource != null ? bitmapLoader.loadBitmap(getContext(), resource, width) : bitmapLoader.loadBitmap(getContext(), defaultStyleRes, width);
        
        for(int i = 0; i < overlap + 1; i++) {
        	for (int j = 0; j < overlap + 1; j++) {
        		int xTiledOrigin = xCornersOrigin + (width + stripeWidth) * i;
        		int yTiledOrigin = yCornersOrigin + (height + stripeWidth) * j;
        		canvas.drawBitmap(tiledIcon, xTiledOrigin, yTiledOrigin, paint2);
        	}
        }
	}

	private void drawGridLines(Canvas _canvas, int overlap, int stripeWidth, int cellWidth, int xCornersOrigin, int yCornersOrigin, int xOuterGridSize, int yOuterGridSize) {
		paint2.setAlpha(255);
		for (int i = 0; i < overlap; i++) {
			// Dividers of 3 px or more get a light outer part plus a darker core inset by a third
			// of the width on each side.
			boolean thickLines = stripeWidth >= 3;
			if (thickLines) {
				paint2.setColor(lightEdge);
			}
			else {
				paint2.setColor(edgeShade);
			}

			int xLeftEdge = xCornersOrigin + cellWidth + (cellWidth + stripeWidth) * i;
			// Uses cellWidth for the horizontal dividers too, which matches because both cell
			// sizes are taken from the same extent.
			int yTopEdge = yCornersOrigin + cellWidth + (cellWidth + stripeWidth) * i;
			
			_canvas.drawRect(xLeftEdge, yCornersOrigin, xLeftEdge + stripeWidth, yCornersOrigin + yOuterGridSize, paint2);
			
			_canvas.drawRect(xCornersOrigin, yTopEdge, xCornersOrigin + xOuterGridSize, yTopEdge + stripeWidth, paint2);
			
			if (thickLines) {
				paint2.setColor(edgeShade);
				int subShadow = stripeWidth / 3;
				_canvas.drawRect(xLeftEdge + subShadow, yCornersOrigin, xLeftEdge + stripeWidth - subShadow, yCornersOrigin + yOuterGridSize, paint2);
				_canvas.drawRect(xCornersOrigin, yTopEdge + subShadow, xCornersOrigin + xOuterGridSize, yTopEdge + stripeWidth - subShadow, paint2);
			}
		}
	}

	private void drawBorder(Canvas _canvas, int shadow, Finish finish, int xCanvasOrigin, int yCanvasOrigin, int blockExtraX, int blockExtraY) {
		// The alpha set here is replaced by each setColor call below.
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
					// Each ring gets a share of the remaining alpha, so the shadow fades outward.
					// Example: shadow 2 starts at 110/2 + 11 = 66.
					int stepAlpha = alpha / shadow + alpha / 10;
					alpha -= stepAlpha;
					paint2.setColor(Color.argb(stepAlpha, 0, 0, 0));

					int xOffset = xCanvasOrigin - i;
					int yOffset = yCanvasOrigin - i;
					int xOffset2 = xCanvasOrigin + blockExtraX + i;
					int yOffset2 = yCanvasOrigin + blockExtraY + i;
					RectF roundRect = new RectF(xOffset, yOffset, xOffset2, yOffset2);
					// The corner radius grows with each ring so the outer rings come out rounder.
					_canvas.drawRoundRect(roundRect, i + 1, i + 1, paint2);
				}
			}
		}
	}

	protected void drawFill(Canvas _canvas, int color, int xCanvasOrigin, int yCanvasOrigin, int blockExtraX, int blockExtraY) {
		paint2.setColor(color);
		_canvas.drawRect(xCanvasOrigin, yCanvasOrigin, xCanvasOrigin + blockExtraX, yCanvasOrigin + blockExtraY, paint2);
	}

	private void drawFillStyle(Canvas _canvas, Fill allowPlaneFill, int cornerSize, int xCanvasOrigin, int yCanvasOrigin, int blockImageWidth, int _yExtra) {
		paint2.setAlpha(255);
		if (cornerSize > 0) {
			if (Fill.BLURRED.equals(allowPlaneFill)) {
				int alpha = 200;
				for (int i = 1; i < cornerSize + 1; i++) {
					// stepAlpha is computed from an alpha that shrinks each step; it can go below
					// zero when there are few steps.
					int stepAlpha = alpha / cornerSize + alpha / 2;
					paint2.setColor(Color.argb(stepAlpha , 0, 0, 0));
					drawFrame(_canvas, i, xCanvasOrigin, yCanvasOrigin, blockImageWidth, _yExtra);
					alpha -= stepAlpha;
				}
			} else if (Fill.SOLID.equals(allowPlaneFill)) {
				paint2.setColor(dropShadow);
				drawFrame(_canvas, cornerSize, xCanvasOrigin, yCanvasOrigin, blockImageWidth, _yExtra);
			}
		}
	}

	/**
	 * Paints four edge strips of frameWidth: left and right sit between the top and bottom strips,
	 * so the corners are painted only once.
	 */
	private void drawFrame(Canvas _canvas, int frameWidth, int xCanvasOrigin, int yCanvasOrigin, int blockImageWidth, int _yExtra) {
		_canvas.drawRect(xCanvasOrigin, yCanvasOrigin + frameWidth, xCanvasOrigin + frameWidth, yCanvasOrigin + _yExtra - frameWidth, paint2);
		_canvas.drawRect(xCanvasOrigin + blockImageWidth - frameWidth, yCanvasOrigin + frameWidth, xCanvasOrigin + blockImageWidth, yCanvasOrigin + _yExtra - frameWidth, paint2);
		_canvas.drawRect(xCanvasOrigin, yCanvasOrigin, xCanvasOrigin + blockImageWidth, yCanvasOrigin + frameWidth, paint2);
		_canvas.drawRect(xCanvasOrigin, yCanvasOrigin + _yExtra - frameWidth, xCanvasOrigin + blockImageWidth, yCanvasOrigin + _yExtra, paint2);
	}

	protected void drawExtras(Canvas _canvas, BlockStyle style, int xCornersOrigin, int yCornersOrigin, int xOuterGridSize, int yOuterGridSize) {
	}

	@Override
	protected ColorManager getColorManager() {
		return colorManager;
	}
}
