package com.meldalix.tower2;

import com.meldalix.blocksgamelibrary.game.board.BlockGroupFinder;
import com.meldalix.blocksgamelibrary.game.board.BoardModel;
import com.meldalix.blocksgamelibrary.game.board.CellList;
import com.meldalix.blocksgamelibrary.screens.Point;

import java.util.ArrayList;
import java.util.List;

public class TowerBoard extends BlockGroupFinder<TowerBlockValue> {

	public TowerBoard(BoardModel<TowerBlockValue> sourceModel) {
		super(sourceModel);
	}

	@Override
	public CellList<TowerBlockValue> findGroup(Point gridRef) {
		List<Point> moveCells = new ArrayList<Point>();

		if (model.getValueAt(gridRef).equals(TowerBlockValue.DRILL_DOWN)) {
			// a drill block takes its own cell and every cell below it in the column
			int y = gridRef.y;
			// Row 0 is the bottom row, so the loop walks down the column to the floor and includes
			// gridRef itself.
			while (y >= 0) {
				moveCells.add(new Point(gridRef.x, y));
				y--;
			}
		} else {
			collectConnected(moveCells, model.getValueAt(gridRef), gridRef);
		}
		return new CellList<TowerBlockValue>(moveCells);
	}

	@Override
	public boolean isDeadlocked() {
		boolean result = false;

		if (super.isDeadlocked() ) {
			result = true;
			// a drill block on the board is always a possible move
			fw: for (int x = 0; x < model.getSizeX(); x++) {
				for (int y = 0; y < model.getSizeY(); y ++) {
					if (TowerBlockValue.DRILL_DOWN.equals(model.getValueAt(new Point(x,y) ))) {
						result = false;
						break fw;
					}
				}
			}
		}

		return result;

	}

}
