/*
 * Lists the board operations the shooter presenter needs beyond the generic game view: reading a
 * row's cells, animating placed and removed blocks, refreshing shadows, and showing the next block
 * and the time progress.
 */
package com.meldalix.puzzle.game;

import com.meldalix.blocksgamelibrary.game.board.ExplosionCreator;
import com.meldalix.blocksgamelibrary.game.screen.GameView;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.shooter.board.ShooterBlockValue;

import java.util.Set;

public interface ShooterGameView extends GameView<ShooterBlockValue> {

    Set<Point> getLineCells(int line);

    void placeBlocks(Set<Point> points, ExplosionCreator.Callback callback);

    void updateShadowBlocks();

    void removeBlock(Point point);

    void setNextValue(ShooterBlockValue nextBlockValue);

    void updateProgress(long elapsed, int duration);
}
