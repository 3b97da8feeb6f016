package com.meldalix.board.logic;

import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.dream.blocks.DreamBlockType;
import com.meldalix.blocksremover.stages.BoardView;

/**
 * Pure game logic for swapping blocks with neighbours.
 */
public class SwapController {

	private BoardView board;

	public SwapController(BoardView board) {
		this.board = board;
	}

	/**
	 * Swaps the block at the given cell with its neighbour
	 * in the direction indicated by its arrow; the moved arrow is reversed.
	 */
	public void swapWithNeighbor(Point tappedCell) {
		// With no arrow on the tapped cell the target is the tapped cell itself, so the swap
		// writes the block back onto itself with its arrow reversed.
		Point target = targetCell(tappedCell);
		// Swapping with an empty or off-board cell is ignored, so a block never moves into a gap.
		if (!board.isInBounds(target) || board.getValueAt(target) == null) {
			return;
		}

		// The target's block and arrow are read before they are overwritten below.
		DreamBlockType targetType = board.getValueAt(target);
		DreamBlockType targetArrow = board.getArrowAt(target);

		board.setValueAt(target, board.getValueAt(tappedCell));
		// Only the arrow that moves is reversed; the target's arrow moves back unchanged.
		board.setArrow(target, DreamBlockType.opposite(board.getArrowAt(tappedCell)));

		board.setValueAt(tappedCell, targetType);
		board.setArrow(tappedCell, targetArrow);
	}

	private Point targetCell(Point tappedCell) {
		int targetX = tappedCell.x;
		int targetY = tappedCell.y;
		DreamBlockType direction = board.getArrowAt(tappedCell);

		if (DreamBlockType.ARROW_LEFT.equals(direction)) {
			targetX -= 1;
		} else if (DreamBlockType.ARROW_UP.equals(direction)) {
			// Up raises y and down lowers it, so row 0 is the bottom of the board.
			targetY += 1;
		} else if (DreamBlockType.ARROW_RIGHT.equals(direction)) {
			targetX += 1;
		} else if (DreamBlockType.ARROW_DOWN.equals(direction)) {
			targetY -= 1;
		}

		return new Point(targetX, targetY);
	}
}
