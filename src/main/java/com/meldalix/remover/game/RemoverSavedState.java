/*
 * Board snapshot of DreamBlockType cells with a version number; RemoverGameLogic stores the score
 * from before a removal as that version.
 */
package com.meldalix.remover.game;

import com.meldalix.blocksgamelibrary.game.history.BoardSnapshot;
import com.meldalix.blocksgamelibrary.screens.ValuePoint;
import com.meldalix.dream.blocks.DreamBlockType;

import java.util.Set;

public class RemoverSavedState extends BoardSnapshot<DreamBlockType> {

    public RemoverSavedState() { }

    public RemoverSavedState(long version, Set<ValuePoint<DreamBlockType>> cells) { super(version, cells); }
}
