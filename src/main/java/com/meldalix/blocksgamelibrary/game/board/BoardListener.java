/*
 * Callbacks that TouchHandler sends board gestures to; isInputEnabled is checked before each touch
 * and again before a long press fires.
 */
package com.meldalix.blocksgamelibrary.game.board;

import com.meldalix.blocksgamelibrary.screens.Point;

public interface BoardListener {

	public void onSwipe(BoardView.SwipeDirection direction);
	public boolean isInputEnabled();
	public void onRelease(Point point);
	public void onPress(Point point);
	public void onDrag(Point point);
	public void onLongPress(Point point);
	public void onTouchMiss();

}
