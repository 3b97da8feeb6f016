/*
 * Runs the tower game's rules. A press or drag selects a connected group, and a release clears
 * that group, scores it, shifts each column's blocks toward index 0 and refills at the highest row
 * index. A single undo step is captured in a DrillSnapshot before each clear and applied in
 * onIdle. drillBase records the score of the last drill placement: once the score reaches
 * drillBase + 100, the next refill in a column without a drill block gets one. selector wraps the
 * board and is rebuilt on a new game and on a state change.
 */
package com.meldalix.tower.game;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.GameState;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.board.CellList;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;
import com.meldalix.blocksgamelibrary.game.screen.LeveledGameScreen;
import com.meldalix.blocksgamelibrary.game.state.snapshot.ValueParser;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.IntegerValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.LongValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.PointSetValue;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.tower2.TowerBlockValue;
import com.meldalix.tower2.TowerBoard;

public class TowerGame extends LeveledGameScreen<TowerBlockValue, TowerDisplay> {
    /**
     * This is the group finder over the current board. It is rebuilt after a new board is filled
     * and whenever the game state changes.
     */
    private TowerBoard selector;
    /**
     * This is the score base for drill placement: a drill is due when the score is at least
     * drillBase + 100, and each drill placed adds 100.
     */
    private int drillBase;
    /**
     * Holds the group under the current touch. It starts empty and is emptied after each clear.
     */
    private CellList<TowerBlockValue> selection = new CellList<>();
    private DrillSnapshot snapshot = new DrillSnapshot();

    TowerGame(GameDefinition gameDefinition, NavigationDeps richInjector, GameConfig gameState) {
        super (gameDefinition, richInjector, gameState);
    }

    @Override
    protected void onNewGame() {
        // Width comes from the difficulty, and the board is always 16 cells in the second
        // dimension.
        int width = com.meldalix.tower2.Difficulty.fromGameDifficulty(
                getLevel()).getWidth();
        getBoard().resize(width, 16);
        // The snapshot is reset so that an undo cannot bring back the previous game's board.
        snapshot.reset();
        // This height value is not a board dimension here; it is only passed to pickRandom for
        // every cell.
        int height = com.meldalix.tower2.Difficulty.fromGameDifficulty(
                getLevel()).getHeight();
        // add blocks to the game board, so that the user has something to manipulate
        for (int i = 0; i < width; i++)
            for (int j = 0; j < 16; j++)
                getBoard().setValueAt(new Point(i, j), TowerBlockValue.pickRandom(height));
        drillBase = 0;
        // The selector is built after the board is filled so that it sees the new values.
        selector = new TowerBoard(getBoard());
        setScore(0L);
    }

    @Override
    protected void onLoadGame() {}

    @Override
    protected void onPause() {}


    @Override
    protected void onStateChanged(GameState newState) {
        selector = new TowerBoard(getBoard());
    }

    @Override
    public void onPress(Point coordinates) {
        // The group at the touched point is highlighted only when it has more than two cells or
        // contains a drill block, the same test that onRelease applies.
        selection = selector.findGroup(coordinates);
        if ((selection.size() > 2) || selection.anyMatches(getBoard(), TowerBlockValue.DRILL_DOWN))
            selection.setAllSelected(getBoard(), true);
    }

    @Override
    public void onDrag(Point coordinates) {
        // Dragging onto a cell whose value already occurs in the current group keeps the
        // selection. Otherwise the old highlight is cleared and the group at the new point is
        // tested as in onPress.
        if (!selection.anyMatches(getBoard(), getBoard().getValueAt(coordinates))) {
            selection.setAllSelected(getBoard(), false);
            selection = selector.findGroup(coordinates);
            if ((selection.size() > 2) || selection.anyMatches(getBoard(), TowerBlockValue.DRILL_DOWN))
                selection.setAllSelected(getBoard(), true);
        }
    }

    @Override
    public void onRelease(Point coordinates) {
        if ((selection.size() > 2) || selection.anyMatches(getBoard(), TowerBlockValue.DRILL_DOWN)) {
            // The seeker achievement is requested only for a group of six or more cells with no
            // drill block, and only when the player is signed in.
            if (selection.size() > 5 && !selection.anyMatches(getBoard(), TowerBlockValue.DRILL_DOWN) &&
                    getDeps().getServices().isSignedIn())
                getDeps().getGameCatalog().unlockSeekerAchievements(selection.size());
            // The backup is taken before any change to the board or score, so undo returns to the
            // state before this move.
            saveBackup();
            selection.setAllSelected(getBoard(), false);
            // Java evaluates arguments left to right, so the drill check runs before clearValues
            // removes the values it inspects.
            int points = computeDrillPoints(
                    selection.anyMatches(getBoard(), TowerBlockValue.DRILL_DOWN),
                    selection.clearValues(getBoard()));
            addScore(points);
            submitScore();
            String text = String.valueOf(points);
            // A plus sign is added only for positive points, so a drill clear shows "0".
            if (points > 0) text = "+" + text;
            // The message is placed on the group's cells before the selection is cleared.
            getBoard().showMessageAt(
                    selection.getCells(), text);
            selection.clear();
            dropTiles();
            // The deadlock check runs after the refill, so it sees the board the player will face
            // next.
            if ((selector == null) || selector.isDeadlocked())
                gameOver();
        }
    }

    @Override
    public void onTouchMiss() {
        selection.setAllSelected(getBoard(), false);
    }

    private void submitScore() {
        // Achievements are requested only once the score is at least 500, on every scoring release
        // after that, and only when the player is signed in.
        if (getScore() > 499) {
            Difficulty difficulty = getLevel();
            if (getDeps().getServices().isSignedIn())
                getDeps().getGameCatalog().unlockTowerAchievements(difficulty);
        }
    }

    private int computeDrillPoints(boolean isDrill, int currentPoints) {
        // A drill clear scores 0. Otherwise the count is reduced by 2 and summed: a value of 3
        // scores 1, 4 scores 3, and 5 scores 6.
        return isDrill ? 0 : triangularSum(currentPoints - 2);
    }

    private int triangularSum(int n) {
        // Any n of 1 or less yields 1, so 0 and negative inputs also give 1. For example, n = 4
        // gives 1 + 2 + 3 + 4 = 10, using recursion n levels deep.
        return (n > 1) ? triangularSum(n - 1) + n : 1;
    }

    private void dropTiles() {
        int height = com.meldalix.tower2.Difficulty.fromGameDifficulty(getLevel()).getHeight();
        // close the gaps left by removed blocks and refill each column
        for (int i = 0; i < getBoard().getSizeX(); i++)
            for (int j = getBoard().getSizeY() - 1; j >= 0; j--)
                if (getBoard().getValueAt(new Point(i, j)) == null) {
                    for (int k = j; k < getBoard().getSizeY(); k++) {
                        TowerBlockValue aux = null;
                        if (k + 1 < getBoard().getSizeY()) {
                            aux = getBoard().getValueAt(new Point(i, k + 1));
                        } else {
                            // A drill is added only at the refill cell of a column that has none,
                            // and each one raises drillBase. For example, with a score of 250 and
                            // drillBase 0, the first refill gets a drill (base 100), a refill in
                            // another column gets one (base 200), and then 250 < 300 stops drills.
                            if (isDrillDue() &&
                                    !hasDrillDownInColumn(i)) {
                                aux = TowerBlockValue.DRILL_DOWN;
                                raiseDrillThreshold();
                            } else
                                aux = TowerBlockValue.pickRandom(height);
                        }
                        getBoard().setValueAt(new Point(i, k), aux);
                    }
                }
    }

    private boolean hasDrillDownInColumn(int column) {
        boolean found = false;
        // The scan stops at the first drill block found in the column.
        for (int j = 0; j < getBoard().getSizeY(); j++)
            if (TowerBlockValue.DRILL_DOWN.equals(
                    getBoard().getValueAt(new Point(column, j)))) {
                found = true;
                break;
            }
        return found;
    }

    private void raiseDrillThreshold() {
        drillBase += 100;
    }

    // a drill block becomes due every 100 points
    private boolean isDrillDue() {
        return getScore() >= drillBase + 100;
    }

    private void saveBackup() {
        // drillBase is stored with the score and board so that undo also restores when the next
        // drill is due.
        snapshot.capture(getScore(), getBoard(), drillBase);
        onInputEnabledChanged(true);
    }

    @Override
    public void onIdle() {
        // The threshold and score are restored from the snapshot before its board values are
        // applied.
        drillBase = snapshot.getBackLastDrill();
        setScore(snapshot.getVersion());
        snapshot.apply(getBoard());
    }

    @Override
    protected void saveExtraState(com.meldalix.blocksgamelibrary.game.state.snapshot.GameState currentState) {
        // These four keys are the ones restoreExtraState reads back.
        currentState.putValue(
                "last_drill", new IntegerValue(drillBase));
        currentState.putValue(
                "previous_board_values", new PointSetValue(snapshot.getCells()));
        currentState.putValue(
                "previous_score", new LongValue(snapshot.getVersion()));
        currentState.putValue(
                "back_last_drill", new IntegerValue(snapshot.getBackLastDrill()));
    }

    @Override
    protected void restoreExtraState(com.meldalix.blocksgamelibrary.game.state.snapshot.GameState recordedState) {
        // last_drill is read unconditionally, while the undo step is rebuilt only when all three
        // backup keys are present; otherwise it stays reset.
        drillBase = new IntegerValue(recordedState.getRaw("last_drill")).getValue();
        snapshot.reset();
        if (recordedState.getRaw("previous_board_values") != null &&
                recordedState.getRaw("previous_score") != null &&
                recordedState.getRaw("back_last_drill") != null)
            snapshot = new DrillSnapshot(
                    new LongValue(recordedState.getRaw("previous_score")).getValue(),
                    (java.util.Set) new PointSetValue(getBoardSerializer(),
                            recordedState.getRaw("previous_board_values")).getValue(),
                    new IntegerValue(recordedState.getRaw("back_last_drill")).getValue());
        // The input-enabled callback receives true only when a non-empty undo snapshot was
        // restored.
        onInputEnabledChanged(snapshot != null && !snapshot.isEmpty());
    }

    @Override
    public ValueParser getBoardSerializer() {
        return new ValueParser() {
            @Override
            public BoardValue defaultValue() {
                // Default cells use the full count of block values as the bound, not the
                // difficulty's height value.
                return randomBlock();
            }

            @Override
            public BoardValue parseValue(String value) {
                // Stored values are parsed back by constant name with TowerBlockValue.valueOf.
                return parseBlock(value);
            }

            @Override
            public BoardValue[][] createBoard(int width, int height) {
                return newBlockArray(width, height);
            }

            public TowerBlockValue parseBlock(String value) {
                return TowerBlockValue.valueOf(value);
            }

            public TowerBlockValue[][] newBlockArray(int width, int height) {
                return new TowerBlockValue[width][height];
            }

            public TowerBlockValue randomBlock() {
                return TowerBlockValue.pickRandom(TowerBlockValue.values().length);
            }
        };
    }
}
