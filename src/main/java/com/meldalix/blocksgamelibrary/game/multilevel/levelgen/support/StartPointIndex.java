/*
 * Indexes, per row, the columns a new pattern may start from, and hands them out at random without
 * repeats. A row is indexed only if it has enough empty cells counted from its last column, alone
 * or together with the next rows. A column qualifies if it holds a tile, if it is an empty column
 * 0 whose row - 1 is outside the board or filled, or if it is an empty column above 1 next to a
 * tile of the indexed color. pickPoint removes what it returns.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.levelgen.support;

import com.meldalix.blocksgamelibrary.game.multilevel.generator.Board;
import com.meldalix.blocksgamelibrary.game.multilevel.generator.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class StartPointIndex {

	/**
	 * Compared with the tile color at column - 1; BoardGenerator passes colorCount here.
	 */
	private byte color = -1;
	private Map<Integer, LinkedList<Integer>> columns;
	private Random random = new Random();
	
	public StartPointIndex(Board board, byte color) {
		this.color = color;
		this.columns = indexColumns(board);
	}

	/**
	 * 
	 * @param board
	 * @return for each admissible row, the columns that may serve as start points
	 */
	private Map<Integer, LinkedList<Integer>> indexColumns(Board board) {
		HashMap<Integer, LinkedList<Integer>> columnGroups = new HashMap<>();
		for (int row = 0; row < board.getRows(); row++) {
			if (isAdmissibleColumn(board, row)) {
				for (int col = 0; col < board.getColumns(); col++) {
					if ((col == 0 && board.getCell(row, col) == null && (!board.isInBounds(row - 1, col) || board.getCell(row - 1, col) != null)) || 
							board.getCell(row, col) != null || 
							(col > 1 && board.getCell(row, col) == null && board.getCell(row, col - 1) != null && board.getCell(row, col - 1).getColor() == color)) {
						addIndex(columnGroups, row, col);
					}
				}
			}
		}
		return columnGroups;
	}

	private void addIndex(Map<Integer, LinkedList<Integer>> columns, int row, int column) {
		if (columns.get(row) == null) {
			columns.put(row, new LinkedList<Integer>());
		}
		columns.get(row).add(column);
	}

	// the row, alone or together with its next one or two rows, has enough empty cells at the top
	private boolean isAdmissibleColumn(Board board, int row) {
		byte emptyFromTop = countEmptyFromTop(board, row);
		return emptyFromTop > 0 &&
				((emptyFromTop > 2) ||
				 (row + 1 < board.getRows() &&
				  (emptyFromTop + countEmptyFromTop(board, (byte)(row + 1)) > 2)) ||
			       (row + 2 < board.getRows() &&
				   (countEmptyFromTop(board, (byte)(row + 1)) > 0 &&
				     countEmptyFromTop(board, (byte)(row + 1)) + countEmptyFromTop(board, (byte)(row + 2)) > 1)));
	}

	/**
	 * A fully empty row counts getColumns().
	 */
	private byte countEmptyFromTop(Board board, int row) {
		byte count = 0;
		int col = board.getColumns() - 1;
		while (col >= 0) {
			if (board.getCell(row, col) == null) {
				count++;
				col--; 
			}
			else {
				break;
			}
		}
		return count;
	}
	
	/**
	 * Callers must check size first; an empty index throws on nextInt(0).
	 */
	public Point pickPoint() {
		// The row is drawn uniformly among rows with entries, whatever their column counts. A row
		// is removed once its list is emptied, so no key maps to an empty list.
		List<Integer> rows = new ArrayList<>(columns.keySet());
		int row = rows.get(random.nextInt(rows.size()));
		LinkedList<Integer> columnRow = columns.get(row);
		Collections.shuffle(columnRow);
		int column = columnRow.poll();
		if (columnRow.size() < 1) {
			columns.remove(row);
		}
		return new Point(row, column);
	}

	public int size() {
		int count = 0;
		for (int r : columns.keySet()) {
			count += columns.get(r).size();
		}
		return count;
	}
	
	@Override
	public String toString() {
		String result = "";
		// Order follows the HashMap, not row order.
		for (int r : columns.keySet()) {
			for (int i : columns.get(r)) {
				result += "(" + r + ", " + i + ") ";
			}
		}
		return result;
	}
	
}
