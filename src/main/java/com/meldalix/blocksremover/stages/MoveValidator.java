package com.meldalix.blocksremover.stages;

import com.meldalix.blocksgamelibrary.game.board.BlockGroupFinder;
import com.meldalix.blocksgamelibrary.game.board.BoardModel;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.blocksgamelibrary.screens.TaggedPoint;
import com.meldalix.dream.blocks.DreamBlockType;

import java.util.ArrayList;
import java.util.List;

/**
 * Deadlock check that also counts moves made by following arrows, not only the plain groups found
 * by the base class.
 */
public class MoveValidator extends BlockGroupFinder<DreamBlockType> {
	
	public MoveValidator(BoardModel<DreamBlockType> model) {
		super(model);
	}
	
	/**
	 * Provides logic on whether a group of blocks of the specified 
	 * BoardValue type exist on the current board.
	 */
	@Override
	public boolean isDeadlockedExcept(DreamBlockType value) {
		boolean isDeadlock = super.isDeadlockedExcept(value);
		/* 
		 * To check that none of the arrows cause a deadlock, we compare the 
		 * source and target coordinates of each arrow, then simulate moving 
		 * them in memory and collecting any blocks that can be removed.
		 */
		if (isDeadlock) {			
			// Each next point's extra holds the block type; only arrow types are simulated.
			for (TaggedPoint<DreamBlockType> arrowCoord : ((BoardView)model).getNextPoints()) {
				DreamBlockType sourceBlock = arrowCoord.getExtra();
				// A null extra here would throw, so every next point is expected to carry a type.
				if (sourceBlock.isArrow()) {
					Point targetCoord = getTargetCoord(arrowCoord);
					Point sourceCoord = new Point(arrowCoord.x, arrowCoord.y);
					// Arrows pointing at an empty or off-board cell give no move.
					if (model.isInBounds(targetCoord)) {
						if (model.getValueAt(targetCoord) != null) {
							DreamBlockType targetBlock = model.getValueAt(targetCoord);
							/*
							 * Here we are simulating a swap in memory.
							 */
							DreamBlockType[][] blocks = model.getBoardValues();
							// Swaps source and target in the array from getBoardValues so matches
							// can be tested without moving real blocks.
							blocks[targetCoord.x][targetCoord.y] = model.getValueAt(sourceCoord);
							blocks[sourceCoord.x][sourceCoord.y] = targetBlock;
									
							List<Point> sourceGroupCoords = new ArrayList<>();
							collectConnected(blocks, sourceGroupCoords, blocks[targetCoord.x][targetCoord.y], targetCoord);
							// A group of three or more after the swap means a removal is possible,
							// so the board is not deadlocked.
							if (sourceGroupCoords.size() > 2) { 
								return false;
							}
							sourceGroupCoords.clear();
							collectConnected(blocks, sourceGroupCoords, blocks[sourceCoord.x][sourceCoord.y], sourceCoord);
							if (sourceGroupCoords.size() > 2) {
								return false;
							}
							sourceGroupCoords.clear();
						}
					}
				}
			}	
			return isDeadlock;
		}
		
		return isDeadlock;
	}
	
	/* Calculates the coordinate for the target block that the arrow points to */
	private Point getTargetCoord(TaggedPoint<DreamBlockType> point) {
		int x = point.x;
		int y = point.y;
		DreamBlockType value = point.getExtra();
		
		// Up adds one to y and down subtracts one, so y grows upward.
		if (DreamBlockType.ARROW_LEFT.equals(value)) {
			x--;
		} else if (DreamBlockType.ARROW_UP.equals(value)) {
			y++;
		} else if (DreamBlockType.ARROW_RIGHT.equals(value)) {
			x++;
		} else if (DreamBlockType.ARROW_DOWN.equals(value)) {
			y--;
		}
				
		return new Point(x, y);
	}
	
	/**
	 * Depth-first flood fill collecting orthogonally connected cells equal to value; a null value
	 * collects nothing.
	 */
	private void collectConnected(final DreamBlockType[][] blocks, List<Point> coords, 
			final BoardValue value, final Point coord) {
		DreamBlockType nextValue = blocks[coord.x][coord.y];
		if (value != null && value.equals(nextValue)) {
			// The visited check stops the recursion going back and forth between neighbours.
			if (!coords.contains(coord)) {
				coords.add(coord);
			} else {
				return;
			}
			final int x = coord.x;
			final int y = coord.y;
			if (blocks.length > x + 1) {   
				collectConnected(blocks, coords, value, new Point(x + 1, y));
			}
			if (x - 1 >= 0) {
				collectConnected(blocks, coords, value, new Point(x - 1, y));
			}
			// Height comes from the first column, so every column is assumed to be the same
			// length.
			if (blocks[0].length > y + 1) {
				collectConnected(blocks, coords, value, new Point(x, y + 1));
			}
			if (y - 1 >= 0) {
				collectConnected(blocks, coords, value, new Point(x, y - 1));
			}
		}
	}
}
