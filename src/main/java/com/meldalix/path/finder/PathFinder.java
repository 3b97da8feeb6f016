/*
 * Contract for finding a route of Points between two cells on a WishValue board.
 */
package com.meldalix.path.finder;

import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.wish.game.WishValue;

import java.util.List;

public interface PathFinder {
    List<Point> findPath(Point start, Point end, WishValue[][] path);
}
