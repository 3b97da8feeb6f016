/*
 * Finds a route between two cells with a breadth-first finder over the board's current values,
 * creating a new finder on each call.
 */
package com.meldalix.c.game;

import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.path.finder.BreadthFirstPathFinder;

import java.util.List;

class PathFinder {

    private GameBoard board;

    PathFinder(GameBoard board) {
        this.board = board;
    }

    List<Point> findPath(Point p1, Point p2) {
        BreadthFirstPathFinder pathFinder = new BreadthFirstPathFinder();
        return pathFinder.findPath(p1, p2, board.getBoardValues());
    }

}
