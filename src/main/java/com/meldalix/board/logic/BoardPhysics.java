/*
 * Board transformations for the game: making blocks fall, moving filled columns left over empty
 * ones, collecting the cells around landed bombs, clearing cells, and filling the starting board.
 * Row 0 is the bottom, so blocks fall toward lower rows. ArrowGame calls resolveMatches,
 * floodFillAll and clearCells in that order for each cascade step, and fillBoardFromLevel once per
 * new game.
 */
package com.meldalix.board.logic;

import com.meldalix.blocksgamelibrary.game.board.BoardModel;
import com.meldalix.blocksgamelibrary.game.multilevel.generator.BoardGenerator;
import com.meldalix.blocksgamelibrary.game.multilevel.generator.Tile;
import com.meldalix.blocksgamelibrary.game.multilevel.c.counts.ByteTriple;
import com.meldalix.blocksgamelibrary.game.multilevel.c.counts.CountsProvider;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.GridValue;
import com.meldalix.blocksgamelibrary.navigation.JsonAssetLoader;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.remover.game.RemoverGameScreen;
import com.meldalix.dream.blocks.DreamBlockType;
import com.meldalix.blocksremover.stages.BoardView;

import org.json.simple.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Pure game logic for board manipulation: dropping blocks,
 * collecting neighbouring cells, starting-board generation.
 */
public class BoardPhysics {

	/**
	 * One generator instance is reused for every random fill.
	 */
	private BoardGenerator scratchBuffer = new BoardGenerator();

	/**
	 * Drops all non-null blocks at the bottom of every column,
	 * then shifts empty columns out to the right.
	 */
	public void dropBlocks(BoardModel<DreamBlockType> board) {
		// Shift blocks down within each column
		for (int column = 0; column < board.getSizeX(); column++) {
			// Each empty cell shifts the cells above it down one row and empties the top. Example:
			// column A, null, B from the bottom becomes A, B, null.
			for (int row = board.getSizeY() - 1; row >= 0; row--) {
				if (board.getValueAt(new Point(column, row)) == null) {
					for (int otherRow = row; otherRow < board.getSizeY(); otherRow++) {
						if (otherRow + 1 < board.getSizeY()) {
							board.setValueAt(new Point(column, otherRow),
									board.getValueAt(new Point(column, otherRow + 1)));
						} else {
							board.setValueAt(new Point(column, otherRow), null);
						}
					}
				}
			}
		}

		// Remove empty columns from right to left
		boolean hasMoreColumns = true;
		// A column counts as empty when its bottom cell is null after the drop. Empty columns on
		// the right edge stay where they are; an empty column with a filled column to its right is
		// removed by shifting. Example: columns A, empty, B become A, B, empty.
		for (int column = board.getSizeX() - 1; column >= 0; column--) {
			if (board.getValueAt(new Point(column, 0)) == null) {
				if (!hasMoreColumns) {
					dropColumnFrom(board, column);
				}
			} else {
				hasMoreColumns = false;
			}
		}
	}

	private void dropColumnFrom(BoardModel<DreamBlockType> board, int column) {
		// Every column from the given one onward takes its right neighbour's cells, and the last
		// column is emptied.
		for (int otherColumn = column; otherColumn < board.getSizeX(); otherColumn++) {
			for (int row = 0; row < board.getSizeY(); row++) {
				if (otherColumn == board.getSizeX() - 1) {
					board.setValueAt(new Point(otherColumn, row), null);
				} else {
					board.setValueAt(new Point(otherColumn, row),
							board.getValueAt(new Point(otherColumn + 1, row)));
				}
			}
		}
	}

	/**
	 * Drops blocks to fill gaps, applying the effect of each falling
	 * block's overlay, then removes empty columns.
	 *
	 * @return cells where an explosive overlay landed (seeds for the neighbourhood collection)
	 */
	public Set<Point> resolveMatches(BoardView board) {
		// Each empty cell, scanned from the bottom, is filled by the nearest block above it in one
		// move. Example: column null, null, A, B becomes A, B, null, null.
		Set<Point> dropPositions = new HashSet<>();

		for (int column = 0; column < board.getSizeX(); column++) {
			for (int row = 0; row < board.getSizeY(); row++) {
				if (board.getValueAt(new Point(column, row)) == null) {
					int newRow;
					for (newRow = row; newRow + 1 < board.getSizeY()
							&& board.getValueAt(new Point(column, newRow)) == null; newRow++) {

					}

					Point sourcePoint = new Point(column, newRow);
					Point destinationPoint = new Point(column, row);

					// The rest of the column is empty, so nothing is moved.
					if (newRow >= board.getSizeY() || board.getValueAt(sourcePoint) == null) {
						continue;
					}

					if (board.getArrowAt(sourcePoint) != null) {
						// With a dream-block overlay, the landing cell takes the overlay as its
						// value and the block's value as its overlay, so the two layers swap on
						// every move.
						if (board.getArrowAt(sourcePoint).isDreamBlock()) {
							board.setValueAt(destinationPoint,
									board.getArrowAt(sourcePoint));
							board.setArrow(destinationPoint,
									board.getValueAt(sourcePoint));
							board.setValueAt(sourcePoint, null);
							board.setArrow(sourcePoint, null);
						} else if (board.getArrowAt(sourcePoint).isBomb()) {
							board.setValueAt(destinationPoint,
									board.getValueAt(sourcePoint));
							board.setArrow(destinationPoint,
									board.getArrowAt(sourcePoint));
							dropPositions.add(destinationPoint);
							board.setValueAt(sourcePoint, null);
							board.setArrow(sourcePoint, null);
						} else if (board.getArrowAt(sourcePoint).isArrow()) {
							board.setValueAt(destinationPoint,
									board.getValueAt(sourcePoint));
							board.setArrow(destinationPoint,
									board.getArrowAt(sourcePoint));
							board.setValueAt(sourcePoint, null);
							board.setArrow(sourcePoint, null);
						}
					} else {
						board.setValueAt(destinationPoint, board.getValueAt(sourcePoint));
						board.setValueAt(sourcePoint, null);
					}
				}
			}
		}

		// Drop empty columns
		boolean hasMoreColumns = true;
		// Same column compaction as in dropBlocks, but overlays move along with their blocks.
		for (int column = board.getSizeX() - 1; column >= 0; column--) {
			if (board.getValueAt(new Point(column, 0)) == null) {
				if (!hasMoreColumns) {
					dropBoardColumnFrom(board, column);
				}
			} else {
				hasMoreColumns = false;
			}
		}

		return dropPositions;
	}

	private void dropBoardColumnFrom(BoardView board, int column) {
		for (int otherColumn = column; otherColumn < board.getSizeX(); otherColumn++) {
			for (int row = 0; row < board.getSizeY(); row++) {
				// The last column is emptied of blocks and arrows.
				if (otherColumn == board.getSizeX() - 1) {
					board.setValueAt(new Point(otherColumn, row), null);
					board.setArrow(new Point(otherColumn, row), null);
				} else {
					board.setValueAt(new Point(otherColumn, row),
							board.getValueAt(new Point(otherColumn + 1, row)));
					board.setArrow(new Point(otherColumn, row),
							board.getArrowAt(new Point(otherColumn + 1, row)));
				}
			}
		}
	}

	/**
	 * Fills the board either from a level layout or random generation.
	 */
	public void fillBoardFromLevel(BoardView board, int tileCountWithoutStones,
								   CountsProvider counts, JsonAssetLoader levelSource, String layoutSet) {
		Tile[][] layout = null;
		// A random board is used when no name is given or when the asset yields no layout.
		if (layoutSet != null) {
			layout = loadLevelLayout(levelSource, layoutSet);
		}
		if (layout == null) {
			fillBoardRandom(board, tileCountWithoutStones, counts);
		} else {
			applyLayout(board, layout);
		}
	}

	/**
	 * Fills the board with random blocks.
	 */
	public void fillWith(RemoverGameScreen board, int typeCount) {
		for (int column = 0; column < board.getSizeX(); column++) {
			for (int row = 0; row < board.getSizeY(); row++) {
				board.setValueAt(new Point(column, row),
						DreamBlockType.randomOf(typeCount));
			}
		}
	}

	/**
	 * Collects the neighbourhoods of all seed points. Returns their union.
	 */
	public Set<Point> floodFillAll(BoardView board, Set<Point> seeds) {
		// The union counts a cell shared by two neighbourhoods only once, which matters because
		// ArrowGame scores the set's size. Example: adjacent bombs at (1,0) and (2,0) each include
		// the other.
		Set<Point> allFilled = new HashSet<>();
		for (Point seed : seeds) {
			allFilled.addAll(floodFill(board, seed));
		}
		return allFilled;
	}

	private Tile[][] loadLevelLayout(JsonAssetLoader levelSource, String layoutSet) {
		JSONObject levelsVariations = levelSource.loadJson(layoutSet);
		Tile[][] layout = null;
		if (levelsVariations != null) {
			// Pick one of the layout variations at random
			List<String> variationKeys = new ArrayList<String>(levelsVariations.keySet());
			// Shuffling the keys picks one layout variation at random.
			Collections.shuffle(variationKeys);
			String serializedLevel = (String) levelsVariations.get(variationKeys.get(0));
			GridValue valParser = new GridValue(serializedLevel);
			layout = valParser.getValue();
		}
		return layout;
	}

	private void applyLayout(BoardView board, Tile[][] layout) {
		// Tile colour and direction are ordinals of DreamBlockType, and a direction below 0 clears
		// the overlay. The layout is indexed [column][row] and must cover the whole board.
		DreamBlockType[] dreamBlockTypes = DreamBlockType.values();

		for (int column = 0; column < board.getSizeX(); column++) {
			for (int row = 0; row < board.getSizeY(); row++) {
				Point point = new Point(column, row);
				board.setValueAt(point,
						dreamBlockTypes[layout[column][row].getColor()]);
				if (layout[column][row].getDirection() > -1) {
					board.setArrow(point,
							dreamBlockTypes[layout[column][row].getDirection()]);
				} else {
					board.setArrow(point, null);
				}
			}
		}
	}

	public void fillBoardRandom(BoardView board,
								int tileCountWithoutStones, CountsProvider counts) {
		int stone = DreamBlockType.STONE.ordinal();
		int bomb = DreamBlockType.BOMB.ordinal();
		int left = DreamBlockType.ARROW_LEFT.ordinal();
		// The ordinals of STONE, BOMB and ARROW_LEFT are passed as a palette, and the generated
		// tiles are decoded through the same ordinal mapping as a JSON layout.
		ByteTriple palette = new ByteTriple(stone, bomb, left);
		Tile[][] boardLevels = scratchBuffer.generate(board.getSizeX(), board.getSizeY(), tileCountWithoutStones, counts, palette);

		applyLayout(board, boardLevels);
	}

	/**
	 * Collects the seed cell and its occupied direct neighbours.
	 */
	private Set<Point> floodFill(BoardView board, Point startPoint) {
		// Only one step: the seed is included even when empty, plus its in-bounds occupied
		// neighbours on the left, right, above and below, without diagonals.
		Set<Point> region = new HashSet<>();
		region.add(startPoint);
		addIfFilled(board, region, new Point(startPoint.x - 1, startPoint.y));
		addIfFilled(board, region, new Point(startPoint.x, startPoint.y + 1));
		addIfFilled(board, region, new Point(startPoint.x + 1, startPoint.y));
		addIfFilled(board, region, new Point(startPoint.x, startPoint.y - 1));
		return region;
	}

	private void addIfFilled(BoardView board, Set<Point> region, Point point) {
		if (board.isInBounds(point) && board.getValueAt(point) != null) {
			region.add(point);
		}
	}

	public void clearCells(BoardView board, Set<Point> cellsToClear) {
		for (Point position : cellsToClear) {
			// Both layers are cleared so that no leftover overlay falls in a later pass.
			board.setValueAt(position, null);
			board.setArrow(position, null);
		}
	}
}
