/*
 * Declares the board state and display operations that board code works against: grid size, cell
 * values, selection and highlight flags, animations, messages and a countdown. BlockGroupFinder
 * reads it only through getSizeX, getSizeY, getValueAt and getBoardValues. It indexes that array
 * as values[x][y], using the same x and y as in Point.
 */
package com.meldalix.blocksgamelibrary.game.board;

import com.meldalix.blocksgamelibrary.screens.Point;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface BoardModel<T extends BoardValue> {

	int getSizeX();
	
	int getSizeY();
	
	List<Point> getFreeFields();
	
	void cancelCountdown();
	
	void clearHighlighted();
	
	T getValueAt(Point point);
	
	void setValueAt(Point point, T value);
	
	void setValueAnimated(Point point, T value, boolean animate);
	
	void clearAnimationAt(Point point);
	
	void setBoardListener(BoardListener boardListener);
	
	T[][] getBoardValues();
	
	void setBoardValues(T[][] values);
	
	boolean isInBounds(Point point);
	
	boolean isCountdownRunning();
	
	boolean isSelectedAt(Point point);
	
	void setHighlightFlag(Point point, boolean value);
	
	void setSelectedAt(Point point, boolean value);
	
	void showMessage(Point point, String text);
	
	void showMessageAt(Collection<Point> blocks, String text);
	
	void setHighlighted(Collection<Point> points);
	
	boolean matchesValue(Point point, T value);
	
	void resize(int width, int height);
	
	void clearCells(Set<Point> set);
	
	void startCountdown(CountdownOverlay.CountdownListener countDownListener);
	
}
