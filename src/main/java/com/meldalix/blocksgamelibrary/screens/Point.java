/*
 * A mutable integer grid coordinate with value equality on x and y, so it works as a hash key as
 * long as its fields are not changed while stored.
 */
package com.meldalix.blocksgamelibrary.screens;

/**
 * Represents a point on a two dimensional grid.
 */
public class Point {
    public int x;
    public int y;

    public Point() {
    }

    public Point(Point point) {
        this.x = point.x;
        this.y = point.y;
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Translates in place; for example (2,3) plus (1,-1) gives (3,2).
     */
    public void add(Point other) {
        x += other.x;
        y += other.y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass instance never equals a plain Point with the same
        // coordinates.
        if (o == null || getClass() != o.getClass()) return false;

        Point point = (Point) o;

        if (x != point.x) return false;
        if (y != point.y) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = x;
        result = 31 * result + y;
        return result;
    }

    @Override
    public String toString() {
        return "Point(" + x + ", " + y + ")";
    }

}
