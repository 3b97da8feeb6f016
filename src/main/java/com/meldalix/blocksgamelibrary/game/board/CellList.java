/*
 * Holds a list of board cell positions and applies board-wide steps to them through a BoardModel:
 * clearing values, toggling highlight flags, and checking filled or matching cells. getCells
 * returns the live list, so callers share it.
 */
package com.meldalix.blocksgamelibrary.game.board;

import com.meldalix.blocksgamelibrary.screens.Point;

import java.util.ArrayList;
import java.util.List;

public class CellList<V extends BoardValue> {
	protected List<Point> cells = new ArrayList<Point>();

	public CellList() {}

	public CellList(List<Point> cells) {
		this.cells.addAll(cells);
	}

	/**
	 * Returns the list size, which also counts cells already empty or listed twice.
	 */
	public int clearValues(BoardModel<V> model) {
		int result = 0;
		if (cells != null) {
			for (Point cell : cells) {
				model.setValueAt(cell, null);
			}
			result = cells.size();
		}
		return result;
	}
	
	public void clear() {
		cells.clear();
	}
	
	public void setAllSelected(BoardModel<V> model, boolean selected) {
		if (cells != null) {
			for (Point cell : cells) {
				model.setHighlightFlag(cell, selected);
			}
		}
	}
	
	public boolean contains(Point cell) {
		return cells.contains(cell);
	}
	
	public boolean anyMatches(BoardModel<V> model, BoardValue value) {
		for (Point cell: cells) {
			// equals is called on the argument, so a null value throws, while empty cells simply
			// fail to match.
			if (value.equals(model.getValueAt(cell))) return true;
		}
		return false;
	}
	

	/**
	 * Picks the largest y in column x, e.g. cells (2,3), (2,5), (4,9) with x=2 give (2,5); with no
	 * cell in that column y stays Integer.MIN_VALUE.
	 */
	public Point topCellIn(int x) {
		int y = Integer.MIN_VALUE;
		for (Point cell : cells) {
			y = x == cell.x && cell.y > y ? cell.y : y;
		}
		return new Point(x, y);
	}
	
	public int size() {
		return cells.size();
	}
	
	/**
	 * An empty list counts as all filled.
	 */
	public boolean allFilled(BoardModel<V> model) {
		for (int i = 0; i < cells.size(); i++) {
			if (model.getValueAt(cells.get(i)) == null) {
				return false;
			}
		}
		return true;
	}
	
	public List<Point> getCells() {
		return cells;
	}
}
