/*
 * Builds block groups for the shooter board. The inherited collectConnected fills a list, seeded
 * with the start point and the value the model holds there, and the list is wrapped in a
 * ShooterBlockGroup.
 */
package com.meldalix.shooter.board;

import com.meldalix.blocksgamelibrary.game.board.BlockGroupFinder;
import com.meldalix.blocksgamelibrary.game.board.BoardModel;
import com.meldalix.blocksgamelibrary.game.board.CellList;
import com.meldalix.blocksgamelibrary.screens.Point;

import java.util.ArrayList;
import java.util.List;

public class ShooterBlockFactory extends BlockGroupFinder<ShooterBlockValue> {

    public ShooterBlockFactory(BoardModel<ShooterBlockValue> model) {
        super(model);
    }

    @Override
    public CellList<ShooterBlockValue> findGroup(Point point) {
        return createBlockGroup(point);
    }

    /**
     * The list starts empty and is handed to the helper to fill before it is wrapped.
     */
    public ShooterBlockGroup createBlockGroup(Point point) {
        List<Point> cellGroup = new ArrayList<>();
        collectConnected(cellGroup, model.getValueAt(point), point);
        return new ShooterBlockGroup(cellGroup);
    }
}
