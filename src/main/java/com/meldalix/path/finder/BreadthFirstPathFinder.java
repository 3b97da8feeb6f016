/*
 * Finds a shortest route of cells between two Points on a WishValue board by breadth-first search,
 * moving up, down, left or right and entering only null cells. findPath calls search with its two
 * points swapped. search grows a tree of Nodes, each linked to its parent, and stops at the first
 * neighbour equal to the goal; buildPath then walks the parent links. An unreachable goal is
 * signalled by an IOException from checkFound, which findPath turns into an empty list.
 */
package com.meldalix.path.finder;

import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.wish.game.WishValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public class BreadthFirstPathFinder implements PathFinder {

    @Override
    public List<Point> findPath(Point start, Point end, WishValue[][] board) {
        List<Point> path;

        // Searching from the end back to the start yields a path ordered from start to end.
        try {
            path = search(board, end, start);
        } catch (IOException exception) {
            // An unreachable target reaches callers as an empty list rather than as an exception.
            path = Collections.emptyList();
        }

        return path;
    }

    /**
     * Neighbours are accepted only when their cell is empty, so goal is reached only if its own
     * cell is null, while start's cell is never checked. Example on an empty 1x3 row from (0,2) to
     * (0,0): (0,2) yields (0,1), which is queued, and (0,1) yields (0,0), the goal. The path is
     * then (0,0), (0,1), (0,2).
     */
    private List<Point> search(WishValue[][] board, Point start, Point goal) throws IOException {
        Queue<Node> queue = new LinkedList<>();
        queue.add(new Node(new Point(start.x, start.y), null));

        Set<Point> explored = new HashSet<>();
        explored.add(new Point(start.x, start.y));

        Node finalNode = null;

        while (!queue.isEmpty()) {
            Node node = queue.poll();
            Set<Point> expand = expand(board, node, explored);
            // Cells are marked explored when they are generated, not when they are polled, so a
            // cell is not queued a second time.
            explored.addAll(expand);

            if (expand.contains(new Point(goal.x, goal.y))) {
                finalNode = new Node(new Point(goal.x, goal.y), node);
                break;
            }

            queue.addAll(toNodes(expand, node));
        }

        checkFound(finalNode);

        return buildPath(finalNode);
    }

    private Collection<Node> toNodes(Collection<Point> expanded, Node parent) {
        Collection<Node> expand = new HashSet<>();

        for (Point point : expanded) {
            expand.add(new Node(point, parent));
        }

        return expand;
    }

    private void checkFound(Node found) throws IOException {
        if (found == null) {
            throw new IOException("path not found");
        }
    }

    /**
     * Follows parent links from the goal node back to the root. The list therefore starts with
     * goal and ends with search's start, and both are included.
     */
    private List<Point> buildPath(Node found) {
        List<Point> path = new ArrayList<>();

        while (found != null) {
            path.add(found.position);
            found = found.parent;
        }
        return path;
    }

    private Set<Point> expand(WishValue[][] board, Node node, Set<Point> explored) {
        Set<Point> expanded = new HashSet<>();
        Point position = node.position;
        addIfUnvisited(expanded, down(board, position), explored);
        addIfUnvisited(expanded, up(board, position), explored);
        addIfUnvisited(expanded, right(board, position), explored);
        addIfUnvisited(expanded, left(board, position), explored);
        return expanded;
    }

    private void addIfUnvisited(Set<Point> expanded, Point position, Set<Point> explored) {
        if (position != null && !explored.contains(position)) {
            expanded.add(position);
        }
    }

    private class Node {
        private Point position;
        private Node parent;

        private Node(Point position, Node parent) {
            this.position = position;
            this.parent = parent;
        }
    }

    /**
     * Point.x is the row index and Point.y the column index throughout. Each neighbour method
     * returns null when the cell is off the board or blocked.
     */
    private Point left(WishValue[][] board, Point point) {
        int c = point.y - 1;
        return (c >= 0 && board[point.x][c] == null) ? new Point(point.x, c) : null;
    }

    private Point right(WishValue[][] board, Point point) {
        // The column count is read from row 0, so the board is taken to be rectangular and
        // non-empty.
        int cols = board[0].length;
        int c = point.y + 1;
        return (c < cols && board[point.x][c] == null) ? new Point(point.x, c) : null;
    }

    private Point up(WishValue[][] board, Point point) {
        int r = point.x - 1;
        return (r >= 0 && board[r][point.y] == null) ? new Point(r, point.y) : null;
    }

    private Point down(WishValue[][] board, Point point) {
        int rows = board.length;
        int r = point.x + 1;
        return (r < rows && board[r][point.y] == null) ? new Point(r, point.y) : null;
    }
}
