/*
 * Board operations the game needs beyond MultiLevelView: a second DreamBlockType layer per cell, a
 * tagged-point snapshot of that layer for saving, and animated removal with a completion callback.
 */
package com.meldalix.blocksremover.stages;

import com.meldalix.blocksgamelibrary.game.board.ExplosionCreator;
import com.meldalix.blocksgamelibrary.game.multilevel.MultiLevelView;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.blocksgamelibrary.screens.TaggedPoint;
import com.meldalix.dream.blocks.DreamBlockType;

import java.util.Set;

public interface BoardView extends MultiLevelView<DreamBlockType> {

	Set<TaggedPoint<DreamBlockType>> getNextPoints();

	void setArrow(Point point, DreamBlockType direction);

	DreamBlockType getArrowAt(Point point);

	void animateRemoval(Set<Point> destroyPositions, ExplosionCreator.Callback callback);
}
