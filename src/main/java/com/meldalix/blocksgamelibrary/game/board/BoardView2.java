package com.meldalix.blocksgamelibrary.game.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.meldalix.app.CrashReporter;
import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.screens.Point;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Draws the grid, optional side shadows and highlighted cells under the blocks, and answers board
 * queries straight from the block grid.
 */
public abstract class BoardView2<T extends BoardValue, V extends BlockView<T>> extends BoardView<T, V> implements BoardModel<T> {
	
	private static final int shadowDark = Color.argb(100, 0, 0, 0);
	private static final int shadowLight = Color.argb(70, 0, 0, 0);
	private static final int highlightFaint = Color.argb(10, 220, 220, 220);
	private static final int gridLine = Color.argb(20, 220, 220, 220);
	private static final int selectionColor = Color.argb(155, 90, 90, 90);

	private Collection<Point> highlighted = new ArrayList<Point>();
	/**
	 * Density is read once while the view is built, so a density change later does not resize
	 * anything drawn by this view.
	 */
	private float density = getContext().getResources().getDisplayMetrics().density;
	/**
	 * Above 1.5 the grid lines gain a second faint line and highlights shrink by 2 pixels per side
	 * instead of 1.
	 */
	private boolean highDensity = density > 1.5f;
	
	enum FieldState {
		FREE,
		TAKEN
	}

	public BoardView2(Context context,
			GameDefinition definition) {
		super(context, definition);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			drawGrid(canvas);
			if (hasBoardShadow()) {
				drawBoardShadow(canvas);
			}
			drawHighlights(canvas);
		}
		catch (Exception e) {
			CrashReporter.reportException(e);
		}
	}
	
	protected boolean hasBoardShadow() {
		return false;
	}

	/**
	 * Draws two bands on each side of the board: a light outer one and a darker inner one that
	 * touches the board edge. Example at density 2: outer is 6 px, inner is max(2, 2) = 2 px.
	 */
	private void drawBoardShadow(Canvas canvas) {
		Paint paint = new Paint();
		int outerShadow = scale(3);
		// The inner band is never narrower than 2 px, even when a third of the outer width rounds
		// down to less.
		int innerShadow = Math.max(outerShadow / 3, 2);
		int xOffset = getBoardStartX();
		int yOffset = getBoardStartY();
		int xOffset2 = getAllBlocksWidth() + xOffset;
		paint.setColor(Color.argb(40, 0, 0, 0));
		canvas.drawRect(new RectF(xOffset - outerShadow, yOffset,
				xOffset - innerShadow, yOffset + getBoardHeight()), paint);
		canvas.drawRect(new RectF(xOffset2 + innerShadow, yOffset,
				xOffset2 + outerShadow, yOffset + getBoardHeight()), paint);

		paint.setColor(Color.argb(110, 0, 0, 0));
		canvas.drawRect(new RectF(xOffset - innerShadow, yOffset, xOffset,
				yOffset + getBoardHeight()), paint);
		canvas.drawRect(new RectF(xOffset2, yOffset, xOffset2 + innerShadow,
				yOffset + getBoardHeight()), paint);
	}
	
	private int scale(int dpValue) {
		return Math.round(dpValue * density);
	}

	/**
	 * Each highlighted cell is inset from its grid cell so the grid lines around it stay visible.
	 */
	protected void drawHighlights(Canvas canvas) {
		if (!(highlighted.size() == 0)) {
			Paint paint = new Paint();
			for (Point pos : highlighted) {
				int x1 = pos.x * getBlockWidth() + getBoardStartX();
				int y1 = pos.y * getBlockHeight() + getBoardStartY();
				int x2 = x1 + getBlockWidth();
				int y2 = y1 + getBlockHeight();

				int shift = highDensity ? 2 : 1;
				x2 -= shift;
				y2 -= shift;
				x1 += shift;
				y1 += shift;

				paint.setColor(selectionColor);
				// drawCell flips the y axis, so highlight rows count upward from the bottom of the
				// board.
				drawCell(canvas, paint, x1, y1, x2, y2);
			}
		}
	}

	protected void drawGrid(Canvas canvas) {
		Paint paint = new Paint();
		
		int xBlocksOrigin = getBoardStartX();
		int yBlocksOrigin = getBoardStartY();
		int blockWidth = getBlockWidth();
		int blockHeight = getBlockHeight();
		int boardWidth = getWidth();
		int boardHeight = getBoardHeight();
		
		// sizeX + 1 lines are drawn so both the left and the right border of the board get a line.
		for (int i = 0; i < sizeX + 1; i++ ) {
			paint.setColor(gridLine);
			int x1 = xBlocksOrigin + blockWidth * i;
			int x2 = xBlocksOrigin + blockWidth * i + 1;
			int y1 = yBlocksOrigin;
			int y2 = yBlocksOrigin + boardHeight;
			canvas.drawRect(x1, y1, x2, y2,
					paint);
			if (highDensity) {
				paint.setColor(highlightFaint);
				canvas.drawRect(x1 + 1, y1 + 1, x2 + 1, y2 - 1, paint);
			}
			
			paint.setColor(shadowDark);
			// The dark line sits one pixel left of the light grid line, which gives the grid a
			// bevelled look.
			x1 = xBlocksOrigin + blockWidth * i - 1;
			x2 = xBlocksOrigin + blockWidth * i;
			y2 = yBlocksOrigin + boardHeight;
			canvas.drawRect(x1, y1, x2, y2,
					paint);
			if (highDensity) {
				paint.setColor(shadowLight);
				canvas.drawRect(x1 - 1, y1 + 1, x2- 1, y2 - 1, paint);
			}
		}
		
		for (int i = 0; i < sizeY + 1; i++) {
			paint.setColor(gridLine);
			int y1 = yBlocksOrigin + blockHeight * i;
			int y2 = yBlocksOrigin + blockHeight * i + 1;
			// Horizontal lines span the whole view width, not only the board area.
			int x1 = 0;
			int x2 = boardWidth;
			canvas.drawRect(x1, y1, x2, y2, paint);
			if (highDensity) {
				paint.setColor(highlightFaint);
				canvas.drawRect(x1 + 1, y1 + 1, x2 - 1, y2 + 1, paint);
			}
			
			paint.setColor(shadowDark);
			// The dark line sits one pixel above the light grid line, as the vertical ones sit left.
			y1 = yBlocksOrigin + i * blockHeight - 1;
			y2 = yBlocksOrigin + i * blockHeight;
			x2 = boardWidth;
			canvas.drawRect(x1, y1, x2, y2, paint);
			if (highDensity) {
				paint.setColor(shadowLight);
				canvas.drawRect(x1 + 1, y1 - 1, x2 - 1, y2 - 1, paint);
			}
		}
	}

	private void drawCell(Canvas canvas, Paint paint, int left, int top,
			int right, int bottom) {
		// Mirrors vertically within the board area: a cell with top 0 and bottom 10 on a 100 px
		// board starting at 0 is drawn from 90 to 100.
		int height = getSizeY() * getBlockHeight() + 2 * getBoardStartY();
		canvas.drawRect(left, height - bottom, right, height - top, paint);
	}

	@Override
	public synchronized void setHighlighted(Collection<Point> cells) {
		this.highlighted = cells;
		invalidate();
	}

	@Override
	public synchronized void shuffle() {
		highlighted.clear();
		invalidate();
	}
	
	@Override
	public void clearCells(Set<Point> cells) {
		for (Point cell : cells) {
			board[cell.x][cell.y].setValue(null);
		}
	}	
	
	@Override
	public boolean matchesValue(Point cell, BoardValue value) {
		// Out-of-bounds cells never match; the bounds check runs first, so the array is never
		// indexed outside the grid.
		return isInBounds(cell) && value.equals(board[cell.x][cell.y].getValue());
	}	
	
	public boolean isInBounds(Point p) {
		return p.x >= 0 && p.y >= 0 && p.x < getSizeX() && p.y < getSizeY(); 
	}	
	
	@Override
	public List<Point> getFreeFields() {
		return collectCells(FieldState.FREE);
	}

	public void invalidateBlocks() {
		for (V[] row : board) {
			for (V block : row) {
				block.invalidate();
			}
		}
	}
	
	public void setBlocksCacheEnabled(boolean enabled) {
		for (V[] row : board) {
			for (V block : row) {
				block.setCacheEnabled(enabled);
			}
		}
	}
	
	/**
	 * Returns the positions in board order, first array index outermost.
	 */
	private List<Point> collectCells(FieldState state) {
		List<Point> result = new ArrayList<Point>(getSizeX() * getSizeY());
		for (V[] row : board)
			for (V square : row)
				if (FieldState.FREE.equals(state)) {
					if (square.getValue() == null) {
						result.add(square.getPos());
					}
				}
				else if (FieldState.TAKEN.equals(state)) {
					if (square.getValue() != null) {
						result.add(square.getPos());
					}
				}

		return result;
	}	
	
	@Override
	public void setBlockFlag(Point pos, boolean flag) {
		board[pos.x][pos.y].setSelected(flag);
	}
	
	@Override
	public void setHighlightFlag(Point pos, boolean flag) {
		board[pos.x][pos.y].setHighlight(flag);
	}
	
	/**
	 * Takes the row from the first array index; the result is a set, so duplicate positions are
	 * merged.
	 */
	public Set<Point> rowCells(int row) {
		Set<Point> result = new HashSet<Point>();
		V[] cells = board[row];
		for (V pos : cells) {
			result.add(pos.getPos());
		}
		return result;
	}

	public float getDensity() {
		return density;
	}
	

	@Override
	public void fireEvent(CountdownOverlay.CountdownListener listener) {
		if (AppConfig.isShareEnabled()) {
			getDrawer().animate(listener);
		}
		else {
			listener.onCountdownFinished();
		}
	}

	@Override
	public void reset() {
		if (AppConfig.isShareEnabled()) {
			getDrawer().stopAnimation();
		}
	}

	@Override
	public boolean isGameOver() {
		// With sharing off this is always false.
		return AppConfig.isShareEnabled()? getDrawer().isAnimating() : false;
	}

	public void animateCells(Set<Point> cells,
			ExplosionCreator.Callback callback) {
		
		if (AppConfig.isShareEnabled()) {
			getDrawer().animateSelection(cells, getBlockWidth(), callback);
		}
		else {
			callback.onFinished();
		}
	}
	
	@Override
	public boolean isOccupied(Point p) {
		// Only checks that p lies inside the board array; it does not look at the cell's value.
		return !(p.x < 0 || p.x >= board.length || p.y < 0 || p.y >= board[0].length);
	}
}
