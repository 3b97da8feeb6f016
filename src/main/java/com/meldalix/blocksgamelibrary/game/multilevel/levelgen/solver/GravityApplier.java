/*
 * Applies board physics after a move. clearAndFall nulls a group's cells and then compacts the
 * grid. swapWithNeighbour exchanges a direction tile with the cell it points at. Grids are indexed
 * [row][column], and screens.Point carries the row in x and the column in y.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.levelgen.solver;

import com.meldalix.blocksgamelibrary.game.multilevel.generator.Point;
import com.meldalix.blocksgamelibrary.game.multilevel.generator.Tile;
import com.meldalix.blocksgamelibrary.game.multilevel.levelgen.support.NeighbourColors;

import java.util.List;

public class GravityApplier {

	void clearAndFall(Tile[][] cells, List<Point> group) {
		clearCells(cells, group);
		applyGravity(cells);
	}

	private void clearCells(Tile[][] cells, List<Point> group) {
		for (Point c : group) {
			cells[c.row][c.column] = null;
		}
	}
	
	/**
	 * First pass, per row: each null cell takes the next tile toward higher column indexes.
	 * Example: row [null, null, A] at c = 0 scans i = 1, then i = 2, and moves A to column 0,
	 * giving [A, null, null]. The i < length check covers the last column.
	 */
	private void applyGravity(Tile[][] cells) {
		for (int r = 0; r < cells.length; r++) {
			for (int c = 0; c < cells[0].length; c++) {
				if (cells[r][c] == null) {
					int i = c;
					do {
						i++;
					} while (i + 1 < cells[0].length && cells[r][i] == null);
					com.meldalix.blocksgamelibrary.screens.Point from = 
							new com.meldalix.blocksgamelibrary.screens.Point(r, i);
					com.meldalix.blocksgamelibrary.screens.Point to = 
							new com.meldalix.blocksgamelibrary.screens.Point(r, c);
					if (i < cells[0].length && cells[from.x][from.y] != null) {
						cells[to.x][to.y] = cells[from.x][from.y].copy();
						cells[from.x][from.y] = null;
					}
				}
			}
		}
		// Second pass from the highest row down: once a row with a tile in column 0 has been seen,
		// each later row with an empty column 0 is removed by shifting higher rows down. Empty
		// rows at the top end stay.
		boolean isTopRow = true;
		for (int r = cells.length - 1; r >= 0; r--) {
			if (cells[r][0] == null) {
				if (!isTopRow) {
					shiftColumnDown(cells, r);
				}
			}
			else {
				isTopRow = false;
			}
		}
	}

	/**
	 * Each row from fromRow takes the tiles of the row above it, and the last row is filled with
	 * null.
	 */
	private void shiftColumnDown(Tile[][] cells, int fromRow) {
		for (int r = fromRow; r < cells.length; r++) {
			for (int c = 0; c < cells[0].length; c++) {
				if (r == cells.length - 1) {
					cells[r][c] = null;
				}
				else {
					cells[r][c] = cells[r + 1][c];
				}
			}
		}
	}

	/**
	 * Nothing happens when the target is outside the grid or empty. Otherwise p receives a copy of
	 * the neighbour's tile, and the neighbour gets a new tile of p's color with the opposite
	 * direction.
	 */
	public void swapWithNeighbour(Tile[][] cells, NeighbourColors neighbour, Point p) {
		com.meldalix.blocksgamelibrary.screens.Point pn = neighbourCoord(neighbour, p, cells[p.row][p.column].getDirection());
		if (isInside(cells, pn) && cells[pn.x][pn.y] != null) {
			Tile pnCell = cells[pn.x][pn.y].copy();
			Tile curCell = new Tile(cells[p.row][p.column].getColor());
			curCell.setDirection(neighbour.getOpposite(cells[p.row][p.column].getDirection()));
			cells[pn.x][pn.y] = curCell;
			cells[p.row][p.column] = pnCell;
		}
	}
	
	private boolean isInside(Tile[][] cells, com.meldalix.blocksgamelibrary.screens.Point p) {
		return p.x >= 0 && p.x < cells.length && p.y >= 0 && p.y < cells[0].length;
	}

	/**
	 * right decrements the row, down increments the column, left increments the row, and up
	 * decrements the column; any other value returns p's own coordinates.
	 */
	private com.meldalix.blocksgamelibrary.screens.Point neighbourCoord(NeighbourColors neighbour, Point p, byte directionColor) {
		int r = p.row;
		int c = p.column;
		if (neighbour.right == directionColor) {
			r--;
		}
		else if (neighbour.down == directionColor) {
			c++;
		}
		else if (neighbour.left == directionColor) {
			r++;
		}
		else if (neighbour.up == directionColor) {
			c--;
		}
		return new com.meldalix.blocksgamelibrary.screens.Point(r, c);
	}
	
}
