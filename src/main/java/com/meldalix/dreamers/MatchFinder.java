/*
 * Given a board point, findGroup first gathers the connected group of that point's level. Once
 * that group has at least three cells, it climbs the level ladder, looking around the same point
 * for neighbours that hold each next level and continuing while each step finds at least two.
 * Groups under three cells are dropped. isDeadlocked reports a board that is full and has no gold.
 */
package com.meldalix.dreamers;

import com.meldalix.blocksgamelibrary.game.board.BlockGroupFinder;
import com.meldalix.blocksgamelibrary.game.board.CellList;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.levels.game.LevelsGameView;

import java.util.ArrayList;
import java.util.List;

public class MatchFinder extends BlockGroupFinder<Level> {

    public MatchFinder(LevelsGameView gameView)
    {
        super(gameView);
    }

    @Override
    public CellList<Level> findGroup(Point point) {

        List<Point> group = new ArrayList<>();
        Level firstLevel = model.getValueAt(point);

        collectConnected(group, firstLevel, point);

        // Climbing only starts from a group of three or more, and never from a level without a
        // successor.
        if (group.size()>=3 && firstLevel.next()!=null) {
            group.addAll(collectMatches(firstLevel.next(), point));
        }
        // An empty CellList means no group, since a group under three cells is discarded whole.
        if (group.size()<3) group.clear();

        return new CellList<>(group);
    }

    // Collects neighbours holding the given level and keeps climbing while at least two are found.
    private List<Point> collectMatches(Level next, Point startpoint)
    {
        final int x = startpoint.x;
        final int y = startpoint.y;

        List<Point> list = new ArrayList<>();

        // Each neighbour is probed only when it lies inside the board, with sizeX and sizeY as
        // exclusive bounds.
        if (model.getSizeX()>x+1) collectConnected(list, next, new Point(x + 1, y));
        if (x-1>=0) collectConnected(list, next, new Point(x - 1, y));
        if (model.getSizeY()>y+1) collectConnected(list, next, new Point(x, y + 1));
        if (y-1>=0) collectConnected(list, next, new Point(x, y - 1));

        // Example: from LEVEL_1, two LEVEL_2 neighbours are kept and the search moves on to
        // LEVEL_3. If only one LEVEL_3 neighbour turns up, that step's list is cleared, and the
        // result holds just the two LEVEL_2 cells. A step for GOLD, which has no successor, also
        // returns empty.
        if (list.size()>=2 && next.next()!=null) list.addAll(collectMatches(next.next(), new Point(x, y)));
        else list.clear();

        return list;
    }

    @Override
    public boolean isDeadlocked()
    {
        for (Level[] row : model.getBoardValues())
        {
            for (Level level: row) {
                // Any empty or gold cell ends the check with false. The result is true only when
                // every cell holds a non-gold level.
                if (level==null || Level.GOLD.equals(level)) return false;
            }
        }

        return true;
    }

}
