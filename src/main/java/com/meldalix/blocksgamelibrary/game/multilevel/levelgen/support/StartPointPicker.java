/*
 * Chooses the next cell for a growing pattern. It takes pattern cells at random, each at most once
 * per call, and tries row offsets -1, +1 and 0 in shuffled order. It returns the first candidate
 * inside the board whose row passes hasEmptyInColumn and whose column is 0 or has a tile in the
 * previous column. If no pattern cell yields one, it returns null.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.levelgen.support;

import com.meldalix.blocksgamelibrary.game.multilevel.generator.Board;
import com.meldalix.blocksgamelibrary.game.multilevel.generator.Point;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class StartPointPicker {

	private List<Offset> directions = Arrays.asList(Offset.values());
	private Random random = new Random();
	
	public Point pickStartPoint(Board board, ArrayList<Point> points) {
		
		RowGroups rowGroups = new RowGroups(points);
		
		while (!rowGroups.isEmpty()) {
			com.meldalix.blocksgamelibrary.screens.Point p = rowGroups.pollRandom();
			LinkedList<Offset> directions = new LinkedList<>(this.directions);
			Collections.shuffle(directions);
			while (!directions.isEmpty()) {
				Offset direction = directions.poll();
				// Deltas change only the row, so the candidate stays in the pattern cell's column;
				// THE_SAME tests the pattern cell itself.
				Point np = offsetPoint(p, direction.getDelta());
				if (board.isInBounds(np.row, np.column) && board.hasEmptyInColumn(np.row) && 
						(np.column == 0 || board.getCell(np.row, np.column - 1) != null)) {
					return np;
				}
			}
		}
		return null;
	}

	private Point offsetPoint(com.meldalix.blocksgamelibrary.screens.Point p, com.meldalix.blocksgamelibrary.screens.Point offset) {
		return new Point(p.x + offset.x, p.y + offset.y);
	}

	private enum Offset {
		LEFT(new com.meldalix.blocksgamelibrary.screens.Point(-1, 0)),
		RIGHT(new com.meldalix.blocksgamelibrary.screens.Point(1, 0)),
		THE_SAME(new com.meldalix.blocksgamelibrary.screens.Point(0, 0))
		;
		
		com.meldalix.blocksgamelibrary.screens.Point delta;
		
		private Offset(com.meldalix.blocksgamelibrary.screens.Point p) {
			delta = p;
		}

		public com.meldalix.blocksgamelibrary.screens.Point getDelta() {
			return delta;
		}
	}
	
	/**
	 * Groups pattern cells by row. pollRandom first draws a row uniformly, then removes a random
	 * column from it; for example, cells (2,0), (2,1) and (4,0) give rows 2 and 4 equal odds.
	 */
	private class RowGroups {
		private Map<Byte, LinkedList<Byte>> groups;
		
		RowGroups(ArrayList<Point> availablePoints) {
			this.groups = groupByRow(availablePoints);
		}

		private Map<Byte, LinkedList<Byte>> groupByRow(ArrayList<Point> points) {
			Map<Byte, LinkedList<Byte>> rowGroups = new HashMap<>();
			for (Point p : points) {
				if (rowGroups.get(p.row) == null) {
					rowGroups.put(p.row, new LinkedList<Byte>());
				}
				rowGroups.get(p.row).add(p.column);
			}
			return rowGroups;
		}
		
		private com.meldalix.blocksgamelibrary.screens.Point pollRandom() {
			List<Byte> rows = new ArrayList<>(groups.keySet());
			byte row = rows.get(random.nextInt(rows.size()));
			LinkedList<Byte> columns = groups.get(row);
			Collections.shuffle(columns);
			byte column = columns.poll();
			if (columns.size() < 1) {
				groups.remove(row);
			}
			return new com.meldalix.blocksgamelibrary.screens.Point(row, column);
		}

		private boolean isEmpty() {
			return groups.isEmpty();
		}
	}
}
