/*
 * Runs the rectangle game on an 8 by 11 board of four colours. A new game refills the board until
 * hasRectangles finds four same-coloured corners, then sets the timer. The timer starts on a state
 * change, or after the countdown when a new game is requested. Its ticks push the remaining time
 * to the view, and when it finishes the game ends. Touches highlight lines or preview a rectangle,
 * and each release toggles one cell in the MoveTracker selection. An accepted selection has every
 * block it spans recoloured, scored and turned into extra time.
 */
package com.meldalix.rectangles;

import android.util.Log;

import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.GameState;
import com.meldalix.blocksgamelibrary.game.GameTimer;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.board.CountdownOverlay;
import com.meldalix.blocksgamelibrary.game.screen.AbstractGameScreen;
import com.meldalix.blocksgamelibrary.game.state.snapshot.ValueParser;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.LongValue;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.app.timer.RectanglesConfig;
import com.meldalix.rectangles.view.BlockColor;

public class RectanglesPresenter extends AbstractGameScreen<BlockColor, RectanglesView>  {

    // Timer
    private GameTimer timer = new GameTimer();

    // Selection
    private MoveTracker selection;
    /**
     * Last cell reached by a press or a drag; repeated drag events on it are ignored.
     */
    Point lastCell;

    RectanglesPresenter(GameDefinition definition, NavigationDeps deps, GameConfig gameConfig) {
        super(definition, deps, gameConfig);

        // TIMER SETTINGS
        timer.setTickListener(new GameTimer.TickListener() {
            @Override
            public void onTick(long remaining) {
                getBoard().updateTimer(remaining, RectanglesConfig.timeoutMillis);
            }
        });
        timer.setFinishListener(new GameTimer.FinishListener() {
            @Override
            public void onFinished() {
                timer.cancelTimer();
                gameOver();
            }
        });
    }

    @Override protected void onNewGame() {
        getBoard().resize(8, 11);

        // The whole board is refilled at random until a rectangle exists, with no cap on attempts.
        do {
            fillBoard();
        } while (!hasRectangles());

        setScore(0L);
        // The time is set here but not started; timer.start is called from onStateChanged.
        timer.setTime(RectanglesConfig.timeoutMillis);
    }

    @Override protected void onLoadGame() {}

    @Override protected void onStateChanged(GameState gameState) {
        // Any state change discards a half-built selection, and its cells' flags with it.
        if (selection != null)
            for (Point selected : selection.getSelected()) getBoard().setSelectedAt(selected, false);
        selection = new MoveTracker();
        getBoard().clearHighlights();

        if (GameState.NEW_GAME_REQUESTED.equals(gameState)) {
            // Input stays off during the countdown. Its finish listener turns input back on and
            // starts the timer, while every other state starts the timer at once.
            setInputEnabled(false);

            getBoard().startCountdown(new CountdownOverlay.CountdownListener() {
                @Override public void onCountdownFinished() {
                    setInputEnabled(true);
                    timer.start();
                }
            });
        } else {
            timer.start();
        }
    }

    @Override protected void onPause() {
        timer.cancelTimer();
        // If the game is paused mid-countdown, the countdown is cancelled and the input it had
        // disabled is enabled again here.
        if (getBoard().isCountdownRunning()) {
            getBoard().cancelCountdown();
            setInputEnabled(true);
        }
    }

    /**
     * Each cell gets one of the first four colours through setValueAt, with no block animation.
     * The bounds 8 and 11 match the resize in onNewGame.
     */
    private void fillBoard() {
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 11; y++) {
                getBoard().setValueAt(new Point(x, y), BlockColor.randomValue(4));
            }
        }
    }

    /**
     * Looks for four cells of one colour at the corners of an axis-aligned rectangle; the cells
     * between the corners do not matter. For each cell (x1, y3) it scans the same row for a match
     * at x2, then the later rows y4 where (x1, y4) and (x2, y4) both match. Example: equal colours
     * at (0,0), (3,0), (0,5) and (3,5) return true.
     */
    private boolean hasRectangles() {
        long time = System.currentTimeMillis();
        final BlockColor [][] board = getBoard().getBoardValues();

        for (int x1 = 0; x1 < board.length; x1++) {
            for (int y3 = 0; y3 < board[x1].length; y3++) {

                final BlockColor color1 = board[x1][y3];

                for (int x2 = x1 + 1; x2 < board.length; x2++) {
                    final BlockColor color2 = board[x2][y3];

                    if (color2 == color1) {
                        for (int y4 = y3 + 1; y4 < board[x1].length; y4++) {
                            final BlockColor color3 = board[x1][y4];
                            final BlockColor color4 = board[x2][y4];

                            if (color2 == color3 && color2 == color4) {
                                if (AppConfig.isLegacyMode())
                                    Log.i("RectanglesGame", "areStillRectangles(): EXISTS - Rectangle search duration: " + (System.currentTimeMillis() - time));

                                return true;
                            }
                        }
                    }
                }
            }
        }
        if (AppConfig.isLegacyMode())
            Log.i("RectanglesGame", "areStillRectangles(): NOTEXISTS - Rectangle search duration: " + (System.currentTimeMillis() - time));

        return false;
    }

    /**
     * With exactly one cell selected, a press that shares neither its column nor its row previews
     * a rectangle from that cell to the press. Any other press highlights lines through the
     * pressed cell. Example: with (2,3) selected, pressing (5,7) previews a rectangle, but
     * pressing (2,7) only highlights lines.
     */
    @Override public void onPress(Point pointModel) {

        if (selection.getSelectedCount() == 1
                && pointModel.x != selection.getSelected().get(0).x && pointModel.y != selection.getSelected().get(0).y) {

            final Point topLeft = new Point(selection.getSelected().get(0).x, selection.getSelected().get(0).y);
            // This calls the two-point overload. RectanglesDrawer orders the corners itself, so
            // the selected cell need not be the top left.
            getBoard().setBlockValue(pointModel, topLeft);
        } else {
            getBoard().highlightCell(pointModel);
        }

        lastCell = pointModel;
    }

    @Override public void onDrag(Point dragPointModel) {

        if (lastCell != null && lastCell.equals(dragPointModel))
            return;

        // Clearing comes first because the rectangle and the line highlight share edge fields in
        // RectanglesDrawer. Without it, a stale rectangle flag would paint using the new
        // highlight's edges.
        getBoard().clearHighlights();
        lastCell = dragPointModel;

        if (selection.getSelectedCount() == 1
                && dragPointModel.x != selection.getSelected().get(0).x && dragPointModel.y != selection.getSelected().get(0).y) {

            final Point topLeft = selection.getSelected().get(0);
            getBoard().setBlockValue(dragPointModel, topLeft);
        } else {
            getBoard().highlightCell(dragPointModel);
        }
    }

    @Override public void onRelease(Point pointModel) {
        // lastCell ends up equal to the release point in either branch, so that is the cell
        // toggled.
        if (lastCell == null || !lastCell.equals(pointModel))
            lastCell = pointModel;

        toggleCell(lastCell);
        getBoard().clearHighlights();
    }

    @Override public void onTouchMiss() {
        getBoard().clearHighlights();
    }

    /**
     * Flips the cell's board flag and its tracker membership together. After a deselect, the
     * rectangle check runs only when two cells remain; after a select, it runs every time.
     */
    private void toggleCell(Point pointModel) {
        // Already selected - toggle off
        if (getBoard().isSelectedAt(pointModel)) {
            getBoard().setSelectedAt(pointModel, false);
            selection.deselect(pointModel);

            if (selection.getSelectedCount() == 2) completeRectangle();
        }
        // Not selected - toggle on
        else {
            getBoard().setSelectedAt(pointModel, true);
            selection.select(pointModel);

            completeRectangle();
        }
    }

    private void completeRectangle() {

        if (selection.isValidSelection(getBoard().getBoardValues())) {

            final MoveTracker.CellPair corners = selection.getBounds();
            final Point topLeft = corners.getFirst();
            final Point bottomRight = corners.getSecond();

            int blocksDeleted = 0;

            // The bounds are inclusive. Example: corners (1,2) and (3,4) give 3 * 3 = 9 blocks, 9
            // points and 900 ms of extra time.
            for (int x = topLeft.x; x <= bottomRight.x; x++) {
                for (int y = topLeft.y; y <= bottomRight.y; y++) {
                    final Point selected = new Point(x, y);
                    getBoard().setSelectedAt(selected, false);
                    getBoard().setBlockValue(selected, BlockColor.randomValue(4));

                    blocksDeleted++;
                }
            }

            // Increase score (n)
            addScore(blocksDeleted);
            // Increase time
            timer.addTime(blocksDeleted * 100);

            // The message is placed before selection.clear(), while getSelected still lists the
            // chosen cells.
            getBoard().showMessageAt(selection.getSelected(), "+" + String.valueOf(blocksDeleted));
            selection.clear();

            if (getDeps().getServices().isSignedIn())
                getDeps().getGameCatalog().unlockWrecker(blocksDeleted);

            // Runs after addScore, so it sees a score that includes this rectangle.
            recordRectangleTime();

            while (!hasRectangles()) {
                fillBoard();
            }
        } else if (selection.getSelectedCount() == 4) {
            // An invalid set of four is deselected and cleared, and a valid set is cleared too, so
            // the selection never grows past four.
            for (Point selected : selection.getSelected()) {
                getBoard().setSelectedAt(selected, false);
            }

            selection.clear();
        }
    }

    private void recordRectangleTime() {

        // Holds the total score despite its name; the unlock is requested only above 99 and while
        // signed in.
        final long scoreInSeconds = getScore();

        if (scoreInSeconds > 99L && getDeps().getServices().isSignedIn())
            getDeps().getGameCatalog().unlockStudentAchievements(scoreInSeconds);
    }

    @Override protected void onSave(com.meldalix.blocksgamelibrary.game.state.snapshot.GameState outState) {
        // Only the remaining time is stored, under the key that onRestore reads back.
        final LongValue timeValue = new LongValue(Long.valueOf(timer.getRemainingTime()));

        outState.putValue("game_actual_time", timeValue);

    }

    @Override protected void onRestore(com.meldalix.blocksgamelibrary.game.state.snapshot.GameState inState) {
        final LongValue timeValue = new LongValue(inState.getRaw("game_actual_time"));

        final Long time = timeValue.getValue();
        timer.setTimeSilently(time.longValue());
    }

    @Override
    public ValueParser getBoardSerializer() {

        // parseValue uses BlockColor.valueOf, which throws IllegalArgumentException for a name
        // that matches no constant.
        final ValueParser serializer = new ValueParser() {

            @Override
            public BoardValue defaultValue() {
                return randomColor();
            }

            @Override
            protected BoardValue parseValue(String value) {
                return toBlockColor(value);
            }

            @Override
            public BoardValue[][] createBoard(int width, int height) {
                return newBoardArray(width, height);
            }

            protected BlockColor toBlockColor(String value) {
                return BlockColor.valueOf(value);
            }

            public BlockColor[][] newBoardArray(int width, int height) {
                return new BlockColor[width][height];
            }

            public BlockColor randomColor() {
                return BlockColor.randomValue(BlockColor.values().length);
            }
        };
        return serializer;
    }
}
