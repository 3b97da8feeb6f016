/*
 * Typed cell list for shooter blocks; it adds nothing to CellList beyond fixing the value type.
 */
package com.meldalix.shooter.board;

import com.meldalix.blocksgamelibrary.game.board.CellList;
import com.meldalix.blocksgamelibrary.screens.Point;

import java.util.List;

public class ShooterBlockGroup extends CellList<ShooterBlockValue> {
    public ShooterBlockGroup(List<Point> cells) {
        super(cells);
    }
}
