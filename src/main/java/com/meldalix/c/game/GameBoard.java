/*
 * Lists the board view operations the game needs beyond GameView: reading and writing a cell's
 * pending ball, listing the cells that show one, and the linked pending cell pairs.
 */
package com.meldalix.c.game;

import com.meldalix.blocksgamelibrary.game.screen.GameView;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.blocksgamelibrary.screens.TaggedPoint;
import com.meldalix.wish.game.WishValue;

import java.util.Set;

public interface GameBoard extends GameView<WishValue> {

    Set<Point> getNextBallCells();

    void setBall(Point point, final WishValue next);

    WishValue getBall(Point point);

    Set<TaggedPoint<WishValue>> getNextPathEnds();
}
