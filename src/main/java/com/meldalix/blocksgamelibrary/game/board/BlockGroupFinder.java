/*
 * Finds groups of cells that hold equal values and touch horizontally or vertically, using a
 * recursive flood fill over a BoardModel. findGroup and collectGroup fill from one start point.
 * isDeadlockedExcept fills from every cell and reports whether no group of three or more cells is
 * left.
 */
package com.meldalix.blocksgamelibrary.game.board;

import com.meldalix.blocksgamelibrary.screens.Point;

import java.util.ArrayList;
import java.util.List;

public class BlockGroupFinder<V extends BoardValue> {

	protected BoardModel<V> model;
	
	public BlockGroupFinder(BoardModel<V> model) {
		this.model = model;
	}
	
	public CellList findGroup(Point point) {
		List<Point> list = new ArrayList<Point>();
		collectConnected(list, model.getValueAt(point), point);
		return new CellList<V>(list);
	}

	public List<Point> collectGroup(Point point) {
		List<Point> list = new ArrayList<Point>();
		V v = model.getValueAt(point);
		collectConnected(list, v, point);
		return list;
	}
	
	public boolean isDeadlocked() {
		return isDeadlockedExcept(null);
	}	
	
	/**
	 * Returns false at the first cell whose group has more than 2 cells and whose value is not
	 * excludeValue by reference. Null cells yield empty groups, and passing null lets every group
	 * count.
	 */
	public boolean isDeadlockedExcept(V excludeValue) {
		V[][] values = model.getBoardValues();
		for (int x = 0; x < values.length; x++) {
			for (int y = 0; y < values[x].length; y++) {
				List<Point> list = new ArrayList<Point>();
				collectConnected(list, values[x][y], new Point(x, y));
				if (values[x][y] != excludeValue && list.size() > 2) {
					return false;
				}
				list.clear();
			}
		}
		return true;
	}

	/**
	 * A point joins only if its value equals value and it is not yet in the list, which keeps the
	 * fill from revisiting cells. A null value collects nothing, and recursion depth grows with
	 * the group size.
	 */
	protected void collectConnected(List<Point> list, BoardValue value, Point point) {
		V matchingValue = model.getValueAt(point);
		if (value != null && 
			value.equals(matchingValue) && 
		   	!list.contains(point)) {
				
			list.add(point);
			int x = point.x;
			int y = point.y;

			// visit the four direct neighbours that lie on the board
			if (model.getSizeX() > x + 1) {
				collectConnected(list, value, new Point(x + 1, y));
			}
			if (x - 1 >= 0) {
				collectConnected(list, value, new Point(x - 1, y));
			}
			if (model.getSizeY() > y + 1) {
				collectConnected(list, value, new Point(x, y + 1));
			}
			if ( y - 1 >= 0) {
				collectConnected(list, value, new Point(x, y - 1));
			}
		}		
	}
	
}
