/*
 * Turns touch events on a BoardView into BoardListener calls. Raw screen coordinates are mapped to
 * a board cell, and an event is forwarded only when its action or cell differs from the last one,
 * so moves within one cell are dropped. A down records the start position and schedules a long
 * press 720 ms later. A move to a new cell restarts that timer. An up cancels it, reports any
 * swipe and then the release. Every event is consumed.
 */
package com.meldalix.blocksgamelibrary.game.board;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.meldalix.app.Logger;
import com.meldalix.blocksgamelibrary.screens.Point;

class TouchHandler implements View.OnTouchListener {	
	
	private TouchSnapshot lastEvent;
	private BoardListener listener;
	private Handler handler;
	private float downX = -1;
	private float downY = -1;
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (listener == null || !listener.isInputEnabled()) {
			return true;
		}

		float x = event.getRawX();
		float y = event.getRawY();
		Point point = findBlockAt((BoardView) view, x, y);
		if (point == null) {
			Logger.info("TouchEvent - Point is null.");
			cancelLongPress();
			listener.onTouchMiss();
		} else {
			TouchSnapshot currentEvent = new TouchSnapshot(event.getAction(), point);
			// TouchSnapshot compares action and cell, so a repeated DOWN or MOVE on the same cell
			// is dropped.
			if (!currentEvent.equals(lastEvent)) {
				lastEvent = currentEvent;
				Logger.info("TouchEvent - Action: " + describeAction(event) + " Point:" + point);
				if (MotionEvent.ACTION_UP == event.getAction()) {
					cancelLongPress();
					// The swipe is reported before onRelease, and the down position is cleared so
					// that a later up without a down gives no swipe.
					BoardView.SwipeDirection direction = detectSwipe(x, y);
					if (direction != BoardView.SwipeDirection.SWIPE_NOT_DETECTED) {
						listener.onSwipe(direction);
					}
					resetDown();
					listener.onRelease(point);
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					recordDown(x, y);
					listener.onPress(point);
					scheduleLongPress(point);
				} else if (MotionEvent.ACTION_MOVE == event.getAction()) {
					listener.onDrag(point);
					cancelLongPress();
					scheduleLongPress(point);
				}
			}
		}
		return true;
	}
	
	private Point findBlockAt(BoardView boardView, float x, float y) {
		int positionX;
		int positionY;
		Point result = null;
		int[] boardCoordinatesOnTheScreen = new int[2];
		boardView.getLocationOnScreen(boardCoordinatesOnTheScreen);
		// Example: board at screen (0, 100), start offsets 0, blocks 50 by 50, sizeY 10. A touch
		// at (120, 160) gives column 2 and row 1 from the top, which is board y 8.
		positionX = (int) (x - boardCoordinatesOnTheScreen[0] - boardView.getBoardStartX());
		positionY = (int) (y - boardCoordinatesOnTheScreen[1] - boardView.getBoardStartY());
		// This inclusive check lets an edge pixel through; the column and row checks below drop
		// any index beyond the grid.
		if (positionX >= 0 && positionY >= 0 && positionY <= boardView.getHeight() && positionX <= boardView.getWidth()) {
			int sizeX = boardView.getSizeX();
			int boardX = positionX / boardView.getBlockWidth();
			if (boardX <= sizeX - 1) {
				int sizeY = boardView.getSizeY();
				int row = positionY / boardView.getBlockHeight();
				if (row <= sizeY - 1) {
					// board rows are counted from the bottom
					int boardY = Math.abs(row - (sizeY - 1));
					result = new Point(boardX, boardY);
				}				
			}
		}
		return result;
	}
	
	private BoardView.SwipeDirection detectSwipe(float actionUpX, float actionUpY) {
		float deltaX;
		float deltaY;
		BoardView.SwipeDirection result = BoardView.SwipeDirection.SWIPE_NOT_DETECTED;
		if (!(downX == -1 && downY == -1)) {
			deltaX = actionUpX - downX;
			deltaY = actionUpY - downY;
			if (isSwipeDistance(deltaX, deltaY)) {
				// Ties count as horizontal. Screen y grows downward, so a positive deltaY is a
				// down swipe. Example: down at (100, 100) and up at (130, 110) give a deltaX of
				// 30, over the 20-pixel limit, so SWIPE_RIGHT.
				if (Math.abs(deltaX) >= Math.abs(deltaY)) {
					if (deltaX < 0) {
						result = BoardView.SwipeDirection.SWIPE_LEFT;
					} else if (deltaX > 0){
						result = BoardView.SwipeDirection.SWIPE_RIGHT;
					}
				} else {
					if (deltaY > 0) {
						result = BoardView.SwipeDirection.SWIPE_DOWN;
					} else if (deltaY < 0){
						result = BoardView.SwipeDirection.SWIPE_UP;
					}
				}
			}
		}		
		return result;
	}	
	
	private Handler getHandler() {
		if (handler == null) {
			handler = new Handler();
		}
		return handler;
	}
	
	private void scheduleLongPress(final Point point) {
		getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {				
				// The listener is checked again when the delay ends, since input may have been
				// disabled meanwhile.
				if (listener != null && listener.isInputEnabled()) {
					listener.onLongPress(point);
				}
			}
		}, 720);
	}
	
	private void cancelLongPress() {
		if (handler != null) {
			// A null token removes every pending runnable on this handler, not only the last long
			// press.
			handler.removeCallbacksAndMessages(null);
		}
	}	
	
	private String describeAction(MotionEvent event) {
		String action = "?";
		if (MotionEvent.ACTION_UP == event.getAction()) {
			action = "UP";
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			action = "DOWN";
		} else if (MotionEvent.ACTION_MOVE == event.getAction()) {
			action = "MOVE";
		}
		return action;
	}
	
	private boolean isSwipeDistance(float deltaX, float deltaY) {
		return Math.abs(deltaX) > 20 || Math.abs(deltaY) > 20;
	}	
	
	private void recordDown(float x, float y) {
		downX = x;
		downY = y;
	}

	private void resetDown() {
		downX = -1;
		downY = -1;
	}	
	
	void setListener(BoardListener boardListener) {
		listener = boardListener;
	}
	
	/**
	 * Holds the action and cell of a forwarded event for the duplicate check in onTouch.
	 */
	private class TouchSnapshot {
		int action;
		Point block;

		TouchSnapshot(int action, Point block) {
			this.action = action;
			this.block = block;
		}
		
		@Override
		public boolean equals(Object o) {
			boolean result = true;
			if (this != o) {
				if (o == null || getClass() != o.getClass()) {
					result = false;
				} else {
					TouchSnapshot snapshot = (TouchSnapshot) o;
					if (!snapshot.block.equals(block) || this.action != snapshot.action) {
						result = false;
					}
				}
			}
			return result;
		}
	}
	
}
