/*
 * Collects the cells connected up, down, left and right whose tiles are equal, by Tile.equals, to
 * the tile at a start cell, using a recursive depth-first walk over the grid given at
 * construction.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.levelgen.solver;

import com.meldalix.blocksgamelibrary.game.multilevel.generator.Point;
import com.meldalix.blocksgamelibrary.game.multilevel.generator.Tile;

import java.util.ArrayList;
import java.util.List;

public class FloodFill {

	protected Tile[][] cells;
	
	public FloodFill(Tile[][] cells) {
		this.cells = cells;
	}
	
	public List<Point> findGroup(int r, int c) {
		return collectGroup((byte)r, (byte)c);
	}
	
	public List<Point> collectGroup(byte r, byte c) {
		List<Point> group = new ArrayList<>();
		visit(group, cells[r][c], r, c);
		return group;
	}
	
	private void visit(List<Point> group, Tile color, byte r, byte c) {
		Tile neighbourColor = cells[r][c];
		// A null start tile gives an empty group; a cell already in the group ends that branch, so
		// each cell is added once.
		if (color != null && color.equals(neighbourColor)) {
			if (!group.contains(new Point(r, c))) {
				group.add(new Point(r, c));
			}
			else {
				return;
			}
			if (cells.length > r + 1) {
				visit(group, color, (byte)(r + 1), c);
			}
			if (r - 1 >= 0) {
				visit(group, color, (byte)(r - 1), c);
			}
			if (cells[0].length > c + 1) {
				visit(group, color, r, (byte)(c + 1));
			}
			if (c - 1 >= 0) {
				visit(group, color, r, (byte)(c - 1));
			}
		}
	}
}
