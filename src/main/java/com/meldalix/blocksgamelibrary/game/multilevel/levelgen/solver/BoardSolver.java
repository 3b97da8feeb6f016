/*
 * Replays a move sequence on a tile grid and reports whether only tiles of the color given as
 * colorCount remain. Points are played from last to first. A tile whose direction is one of the
 * four NeighbourColors codes is swapped with its neighbour; otherwise a connected group of three
 * or more is cleared and gravity is applied. The grid is changed in place.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.levelgen.solver;

import com.meldalix.blocksgamelibrary.game.multilevel.generator.Point;
import com.meldalix.blocksgamelibrary.game.multilevel.generator.Tile;
import com.meldalix.blocksgamelibrary.game.multilevel.levelgen.support.NeighbourColors;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BoardSolver {

	private NeighbourColors directions;
	private GravityApplier gravity;
	/**
	 * Holds colorCount; tiles of this color are never grouped and are the only ones allowed to
	 * remain.
	 */
	private byte color = -1;

	public BoardSolver(byte colorCount, byte rightColor) {
		color = colorCount;
		directions = new NeighbourColors(rightColor);
		gravity = new GravityApplier();
	}

	public boolean simulate(Tile[][] cells, List<Point> points) {

		// FloodFill keeps the same array, so each group is found in the grid as left by earlier
		// swaps and falls.
		FloodFill floodFill = new FloodFill(cells);
		
		for (int i = points.size() - 1; i >= 0; i--) {
			Point p = points.get(i);
			if (cells[p.row][p.column] != null && 
				directions.containsColor(cells[p.row][p.column].getDirection())) {
				gravity.swapWithNeighbour(cells, directions, p);
			}
			else if (cells[p.row][p.column] != null && cells[p.row][p.column].getColor() != color) {
				List<Point> group = floodFill.collectGroup(p.row, p.column);
				if (group.size() >= 3) {
					gravity.clearAndFall(cells, group); 
				}
			}
		}
		// After all points, the group at cell (0,0) gets one more chance to clear.
		if (cells[0][0] != null && cells[0][0].getColor() != color) {
			List<Point> group = floodFill.findGroup(0, 0);
			if (group.size() >= 3) {
				gravity.clearAndFall(cells, group);
			}
		}
		return onlyColor(cells, color);
	}
	
	/**
	 * Stops with false at the first non-null tile of another color; a grid of nulls gives true.
	 */
	private boolean onlyColor(Tile[][] cells, byte color) {
		boolean played = false;
		for (Tile[] row : cells) {
			for (int c = 0; c < cells[0].length; c++) {
				if (row[c] != null && row[c].getColor() != color) {
					return played;
				}
			}
		}
		played = true;
		return played;
	}
	
	/**
	 * Column 0 of each row is skipped. A null makes the result false, but the break leaves only
	 * the inner loop. True needs no null and a distinct count equal to peaksCount; for example,
	 * markers {1, 2, 2} with peaksCount 2 give true.
	 */
	public boolean hasDistinctCount(Byte[][] trailMarkers, int peaksCount) {
		// check for empty
		boolean result = true;
		Set<Byte> uniqueSet = new HashSet<>();
		for (Byte[] row : trailMarkers) {
			for (byte col = (byte)1; col < row.length; col++) {
				if (row[col] == null) {
					result = false;
					break;
				}
				uniqueSet.add(row[col]);
			}
		}
		if (result && uniqueSet.size() != peaksCount) {
			result = false;
		}
		return result;
	}
	
}
