/*
 * Keeps one snapshot of a BoardView. capture records a timestamp and copies each occupied cell's
 * block and arrow, tagged with its coordinates. restore wipes the board and writes the snapshot
 * back. restore also empties the snapshot, so each capture can be restored only once, and isEmpty
 * tells whether a snapshot is held.
 */
package com.meldalix.blocksremover.stages;

import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.blocksgamelibrary.screens.TaggedPoint;
import com.meldalix.dream.blocks.DreamBlockType;

import java.util.HashSet;
import java.util.Set;

public class GameState {
	private long timestamp = 0L;
	private Set<TaggedPoint<DreamBlockType>> cells = new HashSet<>();
	
	public GameState() {
		// default ctor
	}
	
	public GameState(long timestamp, Set<TaggedPoint<DreamBlockType>> values) {
		this.timestamp = timestamp;
		// The given set is stored without copying, so later capture, restore or reset calls clear
		// the caller's set too.
		this.cells = values;
	}
	
	/**
	 * Takes a copy of the board and arrows, associated with a time stamp.
	 */
	public void capture(long timestamp, BoardView boardView) {
		this.timestamp = timestamp;
		cells.clear();
		
		for (int x = 0; x < boardView.getSizeX(); ++x) {
			for (int y = 0; y < boardView.getSizeY(); ++y) {
				// Only cells holding a value are saved. An arrow on an empty cell is not kept, so
				// the clearBoard step in restore erases it.
				if (boardView.getValueAt(new Point(x, y)) != null) {
					TaggedPoint<DreamBlockType> point = new TaggedPoint<>(x, y);
					point.setValue(boardView.getValueAt(new Point(x, y)));
					point.setExtra(boardView.getArrowAt(new Point(x, y)));
					cells.add(point);
				}
				if (boardView.getArrowAt(new Point(x, y)) != null) {
				}
			}
		}
	}
	
	/**
	 * Clears the board and restores values and arrows.
	 */
	public void restore(BoardView boardView) {
		clearBoard(boardView);
		
		for (TaggedPoint<DreamBlockType> point : cells) {
			boardView.setValueAt(point, point.getValue());
			boardView.setArrow(point, point.getExtra());
		}
		
		cells.clear();
	}
	
	private void clearBoard(BoardView boardView) {
		for (int i = 0; i < boardView.getSizeX(); ++i) {
			for (int n = 0; n < boardView.getSizeY(); ++n) {				
				boardView.setValueAt(new Point(i, n), null);
				boardView.setArrow(new Point(i, n), null);
			}
		}
	}
	
	public void reset() {
		timestamp = 0L;
		cells.clear();
	}
	
	public boolean isEmpty() {
		return cells.isEmpty();
	}
	
	public Set<TaggedPoint<DreamBlockType>> getCells() {
		return cells;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
}
