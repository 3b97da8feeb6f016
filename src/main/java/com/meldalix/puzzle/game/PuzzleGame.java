/*
 * Runs a column shooter. A round timer pushes every column up one row and spawns a new bottom row.
 * Meanwhile the player picks a row-0 cell and releases on it to drop the current block into that
 * column, and groups of three or more are cleared. Cleared cells go to the board's placeBlocks
 * with input disabled; this class's onFinished, as the callback, settles blocks, tries cascades
 * and re-enables input. The game ends once any column's row 0 is occupied, checked after each shot
 * and each timed shift.
 */
package com.meldalix.puzzle.game;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.GameState;
import com.meldalix.blocksgamelibrary.game.GameTimer;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.board.CountdownOverlay;
import com.meldalix.blocksgamelibrary.game.board.ExplosionCreator;
import com.meldalix.blocksgamelibrary.game.screen.AbstractGameScreen;
import com.meldalix.blocksgamelibrary.game.state.snapshot.ValueParser;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.CellValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.IntegerValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.LongValue;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.shooter.board.ShooterBlockFactory;
import com.meldalix.shooter.board.ShooterBlockGroup;
import com.meldalix.shooter.board.ShooterBlockValue;

import java.util.HashSet;
import java.util.Set;

public class PuzzleGame extends AbstractGameScreen<ShooterBlockValue, ShooterGameView> implements ExplosionCreator.Callback {

    /**
     * Rounds survived: incremented by each timed shift that does not end the game, reset by
     * onNewGame, and the input to getTimeLimit.
     */
    private int moves = 0;
    /**
     * Row-0 cell chosen by press or drag; a release fires only on this same cell, and dragging off
     * row 0 clears it.
     */
    private Point selectedCell = null;
    private GameTimer timer = new GameTimer();
    /**
     * Longest chain seen by this instance; onNewGame does not reset it, so a later game must beat
     * earlier ones to unlock again.
     */
    private int bestChain = 0;
    /**
     * Built in setBoard and null before it, so setBoard must run before onNewGame, whose shifts
     * call spawnInColumn.
     */
    private ShooterBlockFactory matcher;
    /**
     * Blocks removed since the last shot, summed over the first match and every cascade it
     * triggers.
     */
    private int chainScore;
    private ShooterBlockValue currentBlock;
    /**
     * Group most recently scored; onFinished compares it before and after its cascade pass.
     */
    private ShooterBlockGroup lastMatch;

    public PuzzleGame(GameDefinition definition, NavigationDeps dependencies, GameConfig config) {
        super(definition, dependencies, config);

        // Timer expiry drives the timed row shift.
        timer.setFinishListener(new GameTimer.FinishListener() {
            @Override
            public void onFinished() {
                advanceRound();
            }
        });

        timer.setTickListener(new GameTimer.TickListener() {
            @Override
            public void onTick(long timeLeft) {
                int timeLimit = getTimeLimit();
                getBoard().updateProgress(timeLeft, timeLimit);
            }
        });
    }

    @Override
    protected void onNewGame() {
        getBoard().resize(8, 11);
        moves = 0;
        currentBlock = ShooterBlockValue.randomValue(ShooterBlockValue.values().length);
        getBoard().setNextValue(currentBlock);
        // Three shifts push three spawned rows up from the bottom before play starts, and with
        // moves at 0 the first round gets 25000.
        for (int i = 0; i < 3; i++)
            shiftRows();

        setScore(0L);
        timer.setTime(getTimeLimit());
    }

    @Override
    protected void onLoadGame() {

    }

    @Override
    protected void onPause() {
        timer.cancelTimer();
        // A new-game countdown runs with input disabled by onStateChanged, so after cancelling it
        // input is turned back on here.
        if (getBoard().isCountdownRunning()) {
            getBoard().cancelCountdown();
            setInputEnabled(true);
        }
    }

    @Override
    protected void onStateChanged(GameState state) {
        refreshBoard();
        // Only a fresh game waits for the countdown before enabling input and starting the timer;
        // any other state starts the timer at once.
        if (GameState.NEW_GAME_REQUESTED.equals(state)) {
            setInputEnabled(false);
            getBoard().startCountdown(new CountdownOverlay.CountdownListener() {
                @Override
                public void onCountdownFinished() {
                    setInputEnabled(true);
                    timer.start();
                }
            });
        } else {
            timer.start();
        }
    }


    @Override
    public void onPress(Point point) {
        // Only row 0 accepts a press; it selects that column and highlights its empty cells.
        if (point.y == 0) {
            selectedCell = point;
            highlightMatches(point);
        }
    }

    @Override
    public void onDrag(Point point) {
        // Moving to a different row-0 cell re-targets the column; leaving row 0 drops the
        // selection, so the coming release does nothing.
        if (!point.equals(selectedCell) && point.y == 0) {
            clearHighlights();
            selectedCell = point;
            highlightMatches(selectedCell);
        } else if (point.y != 0) {
            selectedCell = null;
            clearHighlights();
        }
    }

    @Override
    public void onRelease(Point point) {
        clearHighlights();
        // A shot fires only when the finger lifts on the selected cell, which is always in row 0.
        if (point.equals(selectedCell)) {
            chainScore = 0;
            // Drop the current block into the lowest free cell of the column
            for (int sy = getBoard().getSizeY() - 1; sy >= 0; sy--) {
                Point gp = new Point(point.x, sy);
                if (getBoard().getValueAt(gp) == null) {
                    getBoard().setValueAt(gp, currentBlock);
                    currentBlock = ShooterBlockValue.randomValue(ShooterBlockValue.values().length);
                    getBoard().setNextValue(currentBlock);
                    processMatch(gp);
                    refreshBoard();
                    break;
                }
            }

            // Checked after every release on the selected cell, whether or not a block was placed;
            // a block landing in row 0 ends the game.
            if (hasBlocks()) {
                timer.cancelTimer();
                gameOver();
            }

        }
    }

    @Override
    public void onTouchMiss() {
        clearHighlights();
    }

    private void processMatch(Point gp) {
        ShooterBlockGroup group = matcher.createBlockGroup(gp);

        // Groups of size 1 or 2 stay on the board unscored.
        if (group.size() >= 3) {
            lastMatch = group;
            scoreMatch(group);
            refreshBoard();
        }

        // A single group of 3 makes a chain of 3, which is not enough. A group of 3 followed by a
        // cascade group of 4 makes 7, which is recorded and, for a signed-in player, sent to the
        // marksman unlock.
        if (chainScore > 3 && chainScore > bestChain) {
            bestChain = chainScore;
            if (getDeps().getServices().isSignedIn())
                getDeps().getGameCatalog().unlockMarksmanAchievements(chainScore);
        }

    }

    private void refreshBoard() {
        getBoard().updateShadowBlocks();
    }

    private void scoreMatch(ShooterBlockGroup group) {
        // Cells are copied into a set and passed to placeBlocks with this game as callback; its
        // onFinished is where input comes back.
        Set<Point> points = new HashSet(group.getCells());
        for (Point p : points)
            getBoard().removeBlock(p);
        setInputEnabled(false);
        getBoard().placeBlocks(points, this);
        // Each removed block is worth one point: a group of 4 adds 4 to score and chain and shows
        // "+4".
        chainScore += group.size();
        addScore(group.size());
        getBoard().showMessageAt(group.getCells(), "+" + String.valueOf(group.size()));
        submitBestScore();
    }

    private void submitBestScore() {
        // Once the score reaches 100, every later match sends the soldier unlock again for a
        // signed-in player.
        if (getScore() > 99)
            if (getDeps().getServices().isSignedIn())
                getDeps().getGameCatalog().unlockSoldierAchievements(getScore());
    }

    private void highlightMatches(Point point) {
        // Highlights only the empty cells among those that getLineCells returns for the column.
        Set<Point> lineCells = getBoard().getLineCells(point.x);
        Set<Point> nulls = new HashSet();
        for (Point p : lineCells)
            if (getBoard().getValueAt(p) == null)
                nulls.add(p);
        getBoard().setHighlighted(nulls);
    }

    private void clearHighlights() {
        getBoard().clearHighlighted();
    }

    // True when any column has a block in its top row
    private boolean hasBlocks() {
        boolean hasBlocks = false;
        ShooterBlockValue[][] values = getBoard().getBoardValues();
        for (ShooterBlockValue[] ys : values) {
            if (ys[0] != null) {
                hasBlocks = true;
                break;
            }
        }
        return hasBlocks;
    }

    private void advanceRound() {
        // The game-over check follows the shift; otherwise the round count grows and the next
        // round gets a limit from the new count.
        shiftRows();
        if (hasBlocks()) {
            timer.cancelTimer();
            gameOver();
        } else {
            moves++;
            timer.setTime(getTimeLimit());
            timer.start();
        }
    }

    private void shiftRows() {
        ShooterBlockValue[][] values = getBoard().getBoardValues();
        // Copying runs in ascending y, each cell taking the one below it, so row 0's old contents
        // are dropped and the bottom row is then refilled.
        for (int x = 0; x < values.length; x++) {
            for (int y = 0; y < values[0].length - 1; y++) {
                getBoard().setValueAt(new Point(x, y), values[x][y + 1]);
            }
        }
        for (int x = 0; x < values.length; x++)
            spawnInColumn(x);
        refreshBoard();
    }

    private void spawnInColumn(final int column) {
        ShooterBlockValue value = ShooterBlockValue.randomValue(ShooterBlockValue.values().length);
        int y = getBoard().getSizeY() - 1;
        Point p = new Point(column, y);
        getBoard().setValueAt(p, value);
        ShooterBlockGroup matches = matcher.createBlockGroup(p);
        // The spawned block is re-rolled while it completes a group of three or more, so new rows
        // arrive without a ready match.
        if (matches.size() >= 3) {
            spawnInColumn(column);
        }
    }

    // Round time in milliseconds, shrinking as more rounds are played
    private int getTimeLimit() {
        // Worked values: 0 gives 25000, 39 gives 21880, 40 gives 19400, 80 gives 17000, 120 gives
        // 15800, 159 gives 15020, 160 gives 15800, and 200 or more returns 17000.
        if (moves < 40)
            return 25_000 - moves * 80;
        else if (moves >= 40 && moves < 80)
            return 25_000 - (moves * 60 + 3200);
        else if (moves >= 80 && moves < 120)
            return 25_000 - (moves * 30 + 5600);
        else if (moves >= 120 && moves < 160)
            return 25_000 - (moves * 20 + 6800);
        else if (moves >= 160 && moves < 200)
            return 25_000 - (moves * 10 + 7600);
        return 17_000;
    }

    @Override
    protected void onRestore(com.meldalix.blocksgamelibrary.game.state.snapshot.GameState backup) {
        // Keys must match those written by onSave; game_level_time holds the move count, not a
        // time.
        CellValue<BoardValue> nextValue = new CellValue<>(this.getBoardSerializer(), backup.getRaw("next_block"));
        currentBlock = (ShooterBlockValue) nextValue.getValue();
        getBoard().setNextValue(currentBlock);
        IntegerValue integerValue = new IntegerValue(backup.getRaw("game_level_time"));
        moves = integerValue.getValue();

        LongValue value = new LongValue(backup.getRaw("game_actual_time"));
        Long time = value.getValue();
        timer.setTimeSilently(time);
    }

    @Override
    protected void onSave(com.meldalix.blocksgamelibrary.game.state.snapshot.GameState backup) {
        backup.putValue("game_actual_time", new LongValue(timer.getRemainingTime()));
        backup.putValue("game_level_time", new IntegerValue(moves));
        backup.putValue("next_block", new CellValue(currentBlock));
    }

    @Override
    public void onFinished() {
        dropBlocks();
        refreshBoard();
        // The cell list comes from the original group, taken once. Cascades that replace lastMatch
        // during the loop therefore do not change which cells are checked. For each removed cell,
        // every occupied cell from its row up to row 1 is tried as a new match.
        ShooterBlockGroup finished = lastMatch;
        for (Point p : lastMatch.getCells())
            for (int y = p.y; y > 0; y--) {
                Point pp = new Point(p.x, y);
                if (getBoard().getValueAt(pp) != null) {
                    processMatch(pp);
                }
            }
        // Input comes back on only when no cascade started another removal, whose end enables it.
        if (lastMatch == finished)
            setInputEnabled(true);
    }

    private void dropBlocks() {
        ShooterBlockValue[][] values = getBoard().getBoardValues();
        for (int x = 0; x < values.length; x++) {
            for (int y = 0; y < values[x].length; y++) {
                // Each empty cell found at y pulls every cell above it down one and empties row 0.
                // For example, a column of A, empty, B from y 0 becomes empty, A, B.
                if (values[x][y] == null) {
                    for (int yy = y; yy >= 0; yy--) {
                        if (yy > 0)
                            getBoard().setValueAt(new Point(x, yy), getBoard().getValueAt(new Point(x, yy - 1)));
                        else
                            getBoard().setValueAt(new Point(x, yy), null);
                    }
                }
            }
        }
    }

    @Override
    public ValueParser getBoardSerializer() {
        // Each call returns a new parser that parses through ShooterBlockValue.valueOf, so stored
        // strings must be names it accepts; new board arrays start with every cell null.
        return new ValueParser() {

            @Override
            public BoardValue defaultValue() {
                return randomBlockValue();
            }

            @Override
            protected BoardValue parseValue(String serialized) {
                return parseBlockValue(serialized);
            }

            @Override
            public BoardValue[][] createBoard(int width, int height) {
                return newBoardArray(width, height);
            }

            protected ShooterBlockValue parseBlockValue(String serialized) {
                return ShooterBlockValue.valueOf(serialized);
            }

            public ShooterBlockValue[][] newBoardArray(int width, int height) {
                return new ShooterBlockValue[width][height];
            }

            public ShooterBlockValue randomBlockValue() {
                return ShooterBlockValue.randomValue(ShooterBlockValue.values().length);
            }
        };
    }

    @Override
    public void setBoard(ShooterGameView board) {
        super.setBoard(board);
        // The matcher is bound to this board, so replacing the board also replaces the matcher.
        matcher = new ShooterBlockFactory(board);
    }
}
