/*
 * Runs a lines game on a 9 by 9 board. The player selects a cell that holds a value, then releases
 * on an empty cell that can be reached through empty cells, and the value moves there. If the move
 * makes a run of five or more equal values in a row, column or diagonal, the run is cleared and
 * scored. Otherwise the pending balls shown on empty cells become values, any runs they make are
 * scored, and new pending balls appear. Before each move a snapshot goes into BoardState, which
 * onIdle writes back and saved games carry along.
 */
package com.meldalix.c.game;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.GameState;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;
import com.meldalix.blocksgamelibrary.game.screen.LeveledGameScreen;
import com.meldalix.blocksgamelibrary.game.state.snapshot.ValueParser;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.EntrySetValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.LongValue;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.blocksgamelibrary.screens.TaggedPoint;
import com.meldalix.wish.game.WishDifficulty;
import com.meldalix.wish.game.WishValue;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class BoardGame extends LeveledGameScreen<WishValue, GameBoard> {

    /**
     * Source of the cells and values that spawnBlocks picks.
     */
    private final Random random = new Random();

    /**
     * Holds the pre-move snapshot, the pending balls captured on restore and the linked cell pair;
     * restoreExtraState may replace it with a new instance.
     */
    private BoardState state = new BoardState();

    /**
     * Built in onStateChanged against the current board, so it must be rebuilt whenever the board
     * object changes.
     */
    private PathFinder pathFinder;

    /**
     * Cell selected by onPress, or null when nothing is selected; highlightPathTo and onRelease do
     * nothing without it.
     */
    private Point touchedCell;

    BoardGame(GameDefinition definition, NavigationDeps deps, GameConfig config) {
        super(definition, deps, config);
    }


    @Override
    protected void onPause() {
        // Dropping the selection means a release after resuming cannot move a value chosen before
        // the pause.
        touchedCell = null;
    }

    @Override
    protected void onStateChanged(GameState newState) {
        pathFinder = new PathFinder(getBoard());
    }

    @Override
    protected void onNewGame() {
        // Resetting the state first means a snapshot from the previous game cannot be written into
        // the new one. Then 5 values are placed on the board and 3 pending balls are added.
        getBoard().resize(9, 9);
        state.reset();
        spawnBlocks(5, true);
        spawnBlocks(3, false);
        setScore(0l);
    }

    @Override
    protected void onLoadGame() {
    }

    @Override
    public void onTouchMiss() {
        getBoard().clearHighlighted();
    }

    @Override
    public void onDrag(Point point) {
        highlightPathTo(point);
    }

    @Override
    public void onPress(Point point) {
        highlightPathTo(point);
        // Only a cell with a value can be selected. Pressing an empty cell keeps the current
        // selection, so a later release can still move the selected value.
        if (getBoard().getValueAt(point) != null) {
            if (touchedCell != null) {
                // Clears the old cell's selected flag so at most one cell shows as selected.
                getBoard().setSelectedAt(touchedCell, false);
            }
            getBoard().setSelectedAt(point, true);
            touchedCell = point;
        }
    }

    /**
     * Highlights the route from an empty cell under the finger back to the selected cell. An empty
     * path means the cell cannot be reached, and the previous highlight then stays as it was.
     */
    private void highlightPathTo(Point point) {
        if (touchedCell != null) {
            if (getBoard().getValueAt(point) == null) {
                final List<Point> path = pathFinder.findPath(point, touchedCell);
                if (!path.isEmpty()) {
                    getBoard().setHighlighted(path);
                }
            }
        }
    }

    @Override
    public void onRelease(final Point point) {
        // The target must be empty and the selected cell must still hold a value; otherwise the
        // release only clears the highlight.
        if (getBoard().getValueAt(point) == null && touchedCell != null) {
            if (getBoard().getValueAt(touchedCell) != null) {
                final List<Point> path = pathFinder.findPath(point, touchedCell);
                if (!path.isEmpty()) {
                    // Taken before anything changes, so writing it back restores the board and
                    // score from before this move.
                    saveUndoState();
                    WishValue linesValue = getBoard().getValueAt(touchedCell);
                    // Reads the pending ball at the target before the move, because the moved
                    // value now covers that cell.
                    WishValue nextValue = getBoard().getBall(point);
                    getBoard().setValueAt(point, linesValue);
                    getBoard().setValueAt(touchedCell, null);
                    // With fewer than two free cells, the covered pending ball is not lost but is
                    // placed elsewhere as a value through addPairedBlock.
                    if(getBoard().getFreeFields().size() < 2) {
                        if(nextValue != null) {
                            addPairedBlock(point, nextValue);
                        }
                    }
                    // A move that completes a line scores and ends the turn. Pending balls are
                    // converted and new ones spawned only when it does not.
                    if(!scoreLine(collectLineCells(point, linesValue))) {
                        scoreLine(collectTouched(getBoard().getNextBallCells()));
                        // nextBlocks is filled by onIdle with the balls on screen at that time, so
                        // those same balls come back instead of three fresh random ones.
                        if (state.getNextBlocks().size() > 0) {
                            state.spawnPendingBlocks(getBoard());
                        } else {
                            spawnBlocks(3, false);
                        }
                        // Checked after the new balls are placed. Resetting the state afterwards
                        // leaves no snapshot to write back into the finished game.
                        if (getBoard().getFreeFields().size() < 1) {
                            gameOver();
                            state.reset();
                        }
                    }

                    // The selection is kept when no path exists, so the player can try another
                    // target.
                    touchedCell = null;
                }
            }
        }
        // Runs on every release, including rejected ones, so no old path stays visible.
        getBoard().clearHighlighted();
    }

    /**
     * Places a covered pending ball as a value on another cell and records the source and target
     * as a linked pair in state. If the same source is covered again while the pair is still
     * recorded, findFreeCellFor returns the recorded target, so the ball lands where it did before
     * rather than on a new random cell.
     */
    private void addPairedBlock(Point point, WishValue nextValue) {
        TaggedPoint<WishValue> from = new TaggedPoint<>(point.x, point.y);
        from.setExtra(nextValue);
        Point to = findFreeCellFor(from);
        if (to != null) {
            getBoard().setValueAt(to, nextValue);
            TaggedPoint<WishValue> target = new TaggedPoint<>(to.x, to.y);
            target.setExtra(nextValue);
            state.setPathEnds(from, target);
        }
    }


    /**
     * Uses the partner of a recorded pair first, which takePathEnd also clears. Otherwise it picks
     * a random free cell that shows no pending ball.
     */
    private Point findFreeCellFor(TaggedPoint<WishValue> point) {
        Point result;
        TaggedPoint<WishValue> pair = state.takePathEnd(point);
        if (pair != null) {
            result = new Point(pair.getX(), pair.getY());
        } else {
            List<Point> freeCells = getUnreservedFreeCells();
            result = freeCells.get(new Random().nextInt(freeCells.size()));
        }
        return result;
    }

    /**
     * Removes from the free cells every cell that already shows a pending ball, so a moved ball
     * does not land on another.
     */
    private List<Point> getUnreservedFreeCells() {
        List<Point> freeCells = getBoard().getFreeFields();
        for(Point cellWithBlock : getBoard().getNextBallCells()) {
            freeCells.remove(cellWithBlock);
        }
        return freeCells;
    }

    /**
     * Places up to len random values, as board values when preview is true and as pending balls
     * otherwise, in the range set by the current level. Each chosen cell is removed from the local
     * list, so no cell is picked twice. With fewer free cells than len, only that many are placed,
     * and the count placed is returned.
     */
    private int spawnBlocks(final int len, boolean preview) {
        int range = WishDifficulty.fromGameDifficulty(getLevel()).getSize();
        List<Point> emptyPlaces = getBoard().getFreeFields();
        int min = Math.min(len, emptyPlaces.size());
        for (int i = 0; i < min; i++) {
            Point emptyPlace = emptyPlaces.remove(random.nextInt(emptyPlaces.size()));
            if(preview) {
                getBoard().setValueAt(emptyPlace, WishValue.randomValue(range));
            } else {
                getBoard().setBall(emptyPlace, WishValue.randomValue(range));
            }
        }
        return min;
    }

    /**
     * Turns each pending ball into a board value, clears the ball, and gathers the cells of any
     * full line through it. The result is a set, so a cell shared by lines from two converted
     * balls is cleared and scored once.
     */
    private Set<Point> collectTouched(Iterable<Point> list) {
        Set<Point> allCellsToRemove = new HashSet<>();
        for (Point point : list) {
            final WishValue value = getBoard().getBall(point);
            getBoard().setValueAt(point, value);
            getBoard().setBall(point, null);
            allCellsToRemove.addAll(collectLineCells(point, value));
        }
        return allCellsToRemove;
    }

    /**
     * Joins the horizontal, vertical and both diagonal runs through the cell; each run is already
     * either empty or at least five long. Example: a horizontal and a vertical run of five
     * crossing at the cell give 9 cells, since the shared cell counts once.
     */
    private Set<Point> collectLineCells(Point editedPoint, WishValue value) {
        int x = editedPoint.x;
        int y = editedPoint.y;
        final Set<Point> combinedLine = new HashSet<>();
        combinedLine.addAll(collectLine(x, y, 1, 0, value));
        combinedLine.addAll(collectLine(x, y, 0, 1, value));
        combinedLine.addAll(collectLine(x, y, 1, 1, value));
        combinedLine.addAll(collectLine(x, y, 1, -1, value));
        return combinedLine.size() >= 5 ? combinedLine : new HashSet<Point>();
    }

    /**
     * Counts the start cell without checking it, then walks forward by (dx, dy) and backward by
     * the opposite step while the board matches value. Example: starting at x=4 with matches at
     * x=2, 3, 5 and 6 gives a run of 5; with only x=5 and 6 matching it gives 3 and is emptied.
     */
    private Collection<Point> collectLine(int x, int y, int dx, int dy, WishValue value) {
        final Collection<Point> line = new ArrayList<>(10);
        line.add(new Point(x, y));

        Point current;
        int _x = dx;
        int _y = dy;
        while (getBoard().matchesValue(current = new Point(x + _x, y + _y), value)) {
            line.add(current);
            _x = _x + dx;
            _y = _y + dy;

        }
        _x = dx * -1;
        _y = dy * -1;
        while (getBoard().matchesValue(current = new Point(x + _x, y + _y), value)) {
            line.add(current);
            _x = _x + (dx * -1);
            _y = _y + (dy * -1);
        }
        if (line.size() < 5) {
            line.clear();
        }
        return line;
    }

    /**
     * For an empty set, returns false and changes nothing. Otherwise it clears the cells, adds
     * their score, shows it over them and returns true.
     */
    private boolean scoreLine(Set<Point> cellsToRemove) {
        if (cellsToRemove.isEmpty()) {
            return false;
        } else if (cellsToRemove.size() > 5 && getDeps().getServices().isSignedIn()) {
            getDeps().getGameCatalog().unlockMakerAchievements(cellsToRemove.size());
        }

        getBoard().clearCells(cellsToRemove);
        final int newPoints = calculateScore(cellsToRemove);

        addScore(newPoints);
        getBoard().showMessageAt(cellsToRemove, "+" + newPoints);

        // The threshold falls as difficulty rises: 500 on EASY, 250 on MEDIUM, 125 on HARD. Once
        // it is reached, every later scoring line reports again with the new score.
        boolean achievedScore =
                (getLevel().equals(Difficulty.EASY) && getScore() >= 500) ||
                (getLevel().equals(Difficulty.MEDIUM) && getScore() >= 250) ||
                (getLevel().equals(Difficulty.HARD) && getScore() >= 125);

        if (achievedScore && getDeps().getServices().isSignedIn()) {
            final Difficulty difficulty = getLevel();
            getDeps().getGameCatalog().unlockDifficultyScoreAchievements(difficulty, getScore());
        }
        return true;
    }

    /**
     * Returns the triangular number of the cells beyond four: 5 cells give 1, 6 give 1+2=3, and 9
     * give 1+2+3+4+5=15. Fewer than five cells give 0, because the loop does not run.
     */
    private int calculateScore(Collection<Point> cellsToRemove) {
        final int multiplier = cellsToRemove.size() - 4;
        int score = 0;
        for (int i = 1; i < multiplier + 1; i++) {
            score += i;
        }
        return score;
    }


    /**
     * Stores the score and every cell, then sets the input flag to true because a snapshot now
     * exists.
     */
    private void saveUndoState() {
        state.loadFromBoard(getScore(), getBoard());
        onInputEnabledChanged(true);
    }

    /**
     * Captures the pending balls on screen before writing the snapshot back, because applyToBoard
     * overwrites the balls; the captured ones are placed again on the next move. applyToBoard also
     * empties the snapshot, so it is written back at most once.
     */
    @Override
    public void onIdle() {
        state.captureNextBlocks(getBoard());
        setScore(state.getScore());
        state.applyToBoard(getBoard());
    }

    @Override
    protected void restoreExtraState(com.meldalix.blocksgamelibrary.game.state.snapshot.GameState savedGame) {
        // The pending balls under "next_values" are restored whether or not a snapshot was saved.
        EntrySetValue<WishValue> list = new EntrySetValue<>(getBoardSerializer(), savedGame.getRaw("next_values"));
        for (TaggedPoint<WishValue> point : list.getValue()) {
            WishValue v = point.getExtra();
            getBoard().setBall(new Point(point.getX(), point.getY()), v);
        }

        final String rawScore = savedGame.getRaw("previous_score");
        final String previous = savedGame.getRaw("previous_board_values");
        final String next = savedGame.getRaw("future_next_values");
        final String nextLinked = savedGame.getRaw("touched_next_values");

        // A snapshot is rebuilt only when both the score and the board values were saved. The
        // linked pair is optional and stays null when it is absent.
        if (rawScore != null && previous != null) {
            LongValue score = new LongValue(rawScore);
            EntrySetValue<WishValue> previousData = new EntrySetValue<>(getBoardSerializer(), previous);
            EntrySetValue<WishValue> nextData = new EntrySetValue<>(getBoardSerializer(), next);
            EntrySetValue<WishValue> nextPairEndsData = null;
            if(nextLinked != null) {
                nextPairEndsData = new EntrySetValue<>(getBoardSerializer(), nextLinked);
            }
            state = new BoardState(score.getValue(), previousData.getValue(), nextData.getValue(), nextPairEndsData == null ? null : nextPairEndsData.getValue());
        }

        // Input is enabled only when the restored state still holds a snapshot.
        onInputEnabledChanged(!state.hasNoBlocks());
    }

    @Override
    protected void saveExtraState(com.meldalix.blocksgamelibrary.game.state.snapshot.GameState newGameState) {
        // These keys must match the ones read in restoreExtraState.
        newGameState.putValue("next_values", new EntrySetValue<>(getBoard().getNextPathEnds()));
        newGameState.putValue("previous_score", new LongValue(state.getScore()));
        newGameState.putValue("previous_board_values", new EntrySetValue<>(state.getBlocks()));
        newGameState.putValue("future_next_values", new EntrySetValue<>(state.getNextBlocks()));
        newGameState.putValue("touched_next_values", new EntrySetValue<>(state.getPathEnds()));
    }

    @Override
    public ValueParser<WishValue> getBoardSerializer() {
        // Reads cells by constant name through valueOf and uses a random value over all WishValue
        // constants as the default. It builds boards as WishValue[width][height], the [x][y]
        // layout that BoardState walks.
        return new ValueParser<WishValue>() {
            @Override
            public WishValue defaultValue() {
                return randomWishValue();
            }

            @Override
            protected WishValue parseValue(String v) {
                return parseWishValue(v);
            }

            @Override
            public WishValue[][] createBoard(int width, int height) {
                return newBoard(width, height);
            }

            protected WishValue parseWishValue(final String v) {
                return WishValue.valueOf(v);
            }

            public WishValue[][] newBoard(final int width, final int height) {
                int[] lengths = new int[2];
                lengths[0] = width;
                lengths[1] = height;
                return (WishValue[][]) Array.newInstance(WishValue.class, lengths);
            }

            public WishValue randomWishValue() {
                return WishValue.randomValue(WishValue.values().length);
            }
        };
    }
}
