/*
 * Builds a level one pattern at a time. generatePattern draws a random start cell from a
 * StartPointIndex and grows it to patternSize cells of one color with StartPointPicker, working on
 * a board built from copied cells. It accepts the pattern only when BoardSolver, replaying the
 * accepted start points plus the new one, leaves only the allowed color. The points list passed to
 * the constructor is kept as the same object, so accepted start points are appended to the
 * caller's list, and later simulate and isSolved calls replay all of them.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.levelgen.solver;

import com.meldalix.blocksgamelibrary.game.multilevel.generator.Board;
import com.meldalix.blocksgamelibrary.game.multilevel.generator.Point;
import com.meldalix.blocksgamelibrary.game.multilevel.generator.Profiler;
import com.meldalix.blocksgamelibrary.game.multilevel.generator.Tile;
import com.meldalix.blocksgamelibrary.game.multilevel.levelgen.support.StartPointIndex;
import com.meldalix.blocksgamelibrary.game.multilevel.levelgen.support.StartPointPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BoardGenerator {

	/**
	 * Start points of accepted patterns in acceptance order; BoardSolver walks them from last to
	 * first.
	 */
	private List<Point> points;
	private BoardSolver solver;
	private byte colorCount;
	private Random random = new Random();
	
	public BoardGenerator(List<Point> points, byte colorCount, byte colorOffset) {
		this.points = points;
		this.colorCount = colorCount;
		solver = new BoardSolver(colorCount, colorOffset);
	}
	
	/**
	 * Checks three windows of empty-cell counts: any single row above 2, any two adjacent rows
	 * summing above 2, or any three rows summing above 2 whose middle row has an empty cell. For
	 * example, adjacent rows with 1 and 2 empty cells give 3 > 2, so the method returns true. Each
	 * break leaves only its own loop.
	 */
	public boolean hasOversizedPattern(Board board) {
		boolean result = false;
		for (byte r = 0; r < board.getRows(); r++) {
			if (board.countEmptyInRow(r) > 2) {
				result = true;
				break;
			}
		}
		for (byte r = 0; r < board.getRows() - 1; r++) {
			if (board.countEmptyInRow(r) + board.countEmptyInRow((byte)(r + 1)) > 2) {
				result = true;
				break;
			}
		}
		for (byte r = 0; r < board.getRows() - 2; r++) {
			if (board.countEmptyInRow((byte)(r + 1)) > 0 &&
				board.countEmptyInRow(r) + board.countEmptyInRow((byte)(r + 1)) + board.countEmptyInRow((byte)(r + 2)) > 2) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	public ArrayList<Point> generatePattern(Board board, int patternSize, byte color) {
		boolean done = false;
		ArrayList<Point> pointsPicked = new ArrayList<>();
		Profiler.start("CF_create_list_of_possible_start_points");
		StartPointIndex startPoints = new StartPointIndex(board, colorCount);
		Profiler.stop("CF_create_list_of_possible_start_points");
		// Each pickPoint removes its point from the index, so the loop ends when the index is used
		// up. If no attempt passes, the last attempt's cells are returned and nothing is added to
		// points.
		while (!done && startPoints.size() > 0) {
			Profiler.start("CF_prepare_calculate");
			pointsPicked.clear();
			Board work = new Board(board.copyCells());
			Point p = startPoints.pickPoint();
			p.setFlagged(canStart(work, p));
			work.insertCell(p, new Tile(color));
			pointsPicked.add(p);
			Profiler.stop("CF_prepare_calculate");
			
			Profiler.start("CF_remaining_number_of_points");
			StartPointPicker nextPoints = new StartPointPicker();
			// Tries patternSize - 1 further cells; a null from the picker skips that step, so the
			// pattern can come out smaller than patternSize.
			for (int i = 0; i < patternSize - 1; i++) {
				Point np = nextPoints.pickStartPoint(work, pointsPicked);
				if (np != null) {
					np.setFlagged(canExtend(work, np, color));
					work.insertCell(np, new Tile(color));
					pointsPicked.add(np);
				}
			}
			Profiler.stop("CF_remaining_number_of_points");
			Profiler.start("CF_generate_copy");
			Tile[][] workCopy = work.copyCells();
			List<Point> pointsCopy = copyOf(points);
			// Only the start point p of the candidate is appended, so the solver acts on this
			// pattern through that one cell.
			pointsCopy.add(p);
			Profiler.stop("CF_generate_copy");
			Profiler.start("CF_check_is_done");
			// Fewer than three cells are rejected before simulating, in line with the solver
			// clearing only groups of three or more.
			if (pointsPicked.size() > 2 && solver.simulate(workCopy, pointsCopy)) {
				done = true;
				points.add(p);
			}
			Profiler.stop("CF_check_is_done");
		}
		return pointsPicked;
	}

	/**
	 * New list holding the same Point references, so adding p to the copy leaves points unchanged
	 * until the pattern is accepted.
	 */
	private List<Point> copyOf(List<Point> points) {
		List<Point> result = new ArrayList<>();
		for (Point c : points) {
			result.add(c);
		}
		return result;
	}

	/**
	 * Flag for a start point: only in column 0 while work.isCornerEmpty(), and then with a
	 * two-in-three chance.
	 */
	private boolean canStart(Board work, Point p) {
		return p.column == 0 && 
			   work.isCornerEmpty() && 
		       randomChance();
	}
	
	// true in two of three cases
	private boolean randomChance() {
		return random.nextInt(3) < 2;
	}

	/**
	 * Column 0 and an empty corner are required, as in canStart. Because && binds tighter than ||,
	 * the bracket needs a tile of this color either at p or at row p.row - 1 of the same column;
	 * then a coin flip decides.
	 */
	private boolean canExtend(Board work, Point p, int color) {
		return p.column == 0 && 
			   work.isCornerEmpty() && 
			  (work.getCell(p.row, p.column) != null && 
			   work.getCell(p.row, p.column).getColor() == color ||
			   p.row > 0 &&
			   work.getCell(p.row - 1, p.column) != null && 
			   work.getCell(p.row - 1, p.column).getColor() == color) &&		       
		       coinFlip();
	}
	
	private boolean coinFlip() {
		return random.nextBoolean();
	}

	/**
	 * simulate changes cells in place while replaying every accepted start point.
	 */
	public boolean isSolved(Tile[][] cells) {
		return solver.simulate(cells, points);
	}

	public boolean hasDistinctCount(Byte[][] trailMarkers, int peaksCount) {
		return solver.hasDistinctCount(trailMarkers, peaksCount);
	}
	
}
