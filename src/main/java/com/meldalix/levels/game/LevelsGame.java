/*
 * Game logic for Levels on a 6x6 board. A new game deals a random deck onto the board; the player
 * drags the shown next block onto an empty cell, and on release a connected group of three or more
 * is scored, cleared and replaced in the dropped cell by the level after the group's highest.
 * undoState snapshots board, score and next block before each placement; onIdle rolls back to it
 * and onSave/onRestore persist it.
 */
package com.meldalix.levels.game;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.GameState;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.board.CellList;
import com.meldalix.blocksgamelibrary.game.screen.AbstractGameScreen;
import com.meldalix.blocksgamelibrary.game.state.snapshot.ValueParser;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.CellValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.LongValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.PointSetValue;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.dreamers.Level;
import com.meldalix.dreamers.MatchFinder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class LevelsGame extends AbstractGameScreen<Level, LevelsGameView> {

    /**
     * Group of the tentatively placed block, highlighted during the drag and scored on release.
     */
    private CellList<Level> selectedGroup = new CellList<>();
    private MatchFinder groupTracker;
    /**
     * Empty cell holding the tentative block during a press or drag, or null when the pointer is
     * over an occupied cell.
     */
    private Point selectedCell;
    private Level nextBlock;
    /**
     * Its version field holds the score, not a counter (see saveUndoState).
     */
    private LevelsBoardState undoState = new LevelsBoardState();

    LevelsGame(GameDefinition app, NavigationDeps deps, GameConfig config) {
        super(app, deps, config);
    }

    @Override
    protected void onNewGame() {
        getBoard().resize(6, 6);
        undoState.reset();
        nextBlock = Level.randomLevel();
        if (getBoard() != null) getBoard().showNextBlock(nextBlock);
        dealDeck();
        setScore(0);
    }

    @Override
    protected void onLoadGame() {
    }

    @Override
    protected void onPause() {
    }

    @Override
    protected void onStateChanged(GameState state) {
        // Rebuilt whenever the state changes so group lookups use the current getBoard();
        // onRelease ends the game while it is null.
        groupTracker = new MatchFinder(getBoard());
    }

    @Override
    protected void onSave(com.meldalix.blocksgamelibrary.game.state.snapshot.GameState newState) {
        // The snapshot's version goes under previous_score, its current value under
        // previous_next_value and its next value under current_next_block_value.
        newState.putValue("next_block", new CellValue<>(nextBlock));
        newState.putValue("previous_board_values", new PointSetValue(undoState.getCells()));
        newState.putValue("previous_score", new LongValue(undoState.getVersion()));
        newState.putValue("previous_next_value", new CellValue<>(undoState.getCurrentValue()));
        newState.putValue("current_next_block_value", new CellValue<>(undoState.getNextValue()));
    }

    @Override
    protected void onRestore(com.meldalix.blocksgamelibrary.game.state.snapshot.GameState state) {
        // A missing next_block keeps the earlier value; the snapshot is rebuilt only when all four
        // of its keys are present.
        if (state.getRaw("next_block") != null) {
            nextBlock = (Level) new CellValue<>(getBoardSerializer(), state.getRaw("next_block")).getValue();
            if (getBoard() != null) getBoard().showNextBlock(nextBlock);
        }

        if (state.getRaw("previous_board_values") != null &&
                    state.getRaw("previous_score") != null &&
                    state.getRaw("previous_next_value") != null &&
                    state.getRaw("current_next_block_value") != null) {

            undoState =
                    new LevelsBoardState(

                            new LongValue(state.getRaw("previous_score")).getValue(),

                            (Set) new PointSetValue(getBoardSerializer(),
                                                      state.getRaw("previous_board_values")).getValue(),

                            (Level) new CellValue(getBoardSerializer(),
                                                  state.getRaw("previous_next_value")).getValue(),

                            (Level) new CellValue(getBoardSerializer(),
                                                  state.getRaw("current_next_block_value")).getValue());

        }

        // Enabled only when a non-empty snapshot exists, whether loaded here or kept from before.
        onInputEnabledChanged(!undoState.isEmpty());

    }

    @Override
    public void onPress(Point point) {
        // Only an empty cell reacts: the next block is placed tentatively and its group
        // highlighted.
        if (getBoard().getValueAt(point) == null) {
            getBoard().setValueAt(point, nextBlock);
            selectedGroup = groupTracker.findGroup(point);
            selectedGroup.setAllSelected(getBoard(), true);
            selectedCell = point;
        }
    }

    @Override
    public void onDrag(Point point) {
        // Within the same cell nothing changes; otherwise the old tentative block and highlight
        // are removed, and over an occupied cell selectedCell becomes null so release places
        // nothing.
        if (!point.equals(selectedCell)) {
            selectedGroup.setAllSelected(getBoard(), false);
            if (selectedCell != null) getBoard().setValueAt(selectedCell, null);
            if (getBoard().getValueAt(point) == null) {
                getBoard().setValueAt(point, nextBlock);
                selectedGroup = groupTracker.findGroup(point);
                selectedGroup.setAllSelected(getBoard(), true);
                selectedCell = point;
            } else {
                selectedCell = null;
            }
        }
    }

    @Override
    public void onRelease(Point point) {
        // The tentative block is lifted so the snapshot records the board before this placement,
        // then put back.
        if (selectedCell != null && getBoard().getValueAt(selectedCell) != null) {
            Level value = getBoard().getValueAt(selectedCell);
            getBoard().setValueAt(selectedCell, null);
            saveUndoState();
            getBoard().setValueAt(selectedCell, value);
        }
        // Requires every group cell to hold a value. Three or more cells are scored and cleared,
        // and the dropped cell gets next() of the group's highest level; smaller groups keep the
        // placed block.
        if (selectedCell != null && getBoard().getValueAt(selectedCell) != null && selectedGroup.allFilled(getBoard())) {
            selectedGroup.setAllSelected(getBoard(), false);
            if (selectedGroup.size() >= 3) {
                Level value = resolveGroupLevel(selectedGroup.getCells());
                int winScore = computeGroupScore(selectedGroup.getCells());
                addScore(winScore);
                if (selectedGroup.size() > 4 && getDeps().getServices().isSignedIn())
                    getDeps().getGameCatalog().unlockStrategistAchievements(selectedGroup.size());

                selectedGroup.clearValues(getBoard());
                getBoard().showMessage(point, "+" + winScore);
                getBoard().setValueAt(selectedCell, value.next());
            } else {
                getBoard().setValueAt(selectedCell, nextBlock);
            }
            // A block stashed by onIdle is served once before random blocks resume.
            if (undoState.getNextValue() == null) {
                nextBlock = Level.randomLevel();
                if (getBoard() != null) getBoard().showNextBlock(nextBlock);
            } else {
                nextBlock = undoState.getNextValue();
                if (getBoard() != null) getBoard().showNextBlock(nextBlock);
                undoState.setNextValue(null);
            }
            selectedCell = null;
        } else {
            awardGoldCell(point);
        }
        if (getScore() > 999 && getDeps().getServices().isSignedIn())
            getDeps().getGameCatalog().unlockBuilderAchievements(this.getScore());

        // Checked after every release, including ones that placed nothing.
        if (groupTracker == null || groupTracker.isDeadlocked()) gameOver();
    }

    private Level resolveGroupLevel(Iterable<Point> group) {
        // Keeps the value of highest ordinal, starting from LEVEL_1; ordinals 1, 3, 1 give the
        // ordinal-3 level. onRelease checked allFilled first, so no value here is null.
        Level result = Level.LEVEL_1;
        for (Point point : group) {
            Level value = getBoard().getValueAt(point);
            if (value.compareTo(result) > 0) result = value;
        }
        return result;
    }

    private int computeGroupScore(Collection<Point> group) {
        // Sum of ordinal+1 per cell, plus the integer average for each cell beyond three. Example:
        // ordinals 0,1,1,2,2 sum to 1+2+2+3+3 = 11, then 11/5 = 2 times 2 extra cells adds 4,
        // giving 15.
        int value = 0;
        if (group.size() >= 2) {
            for (Point point : group) {
                value += (getBoard().getValueAt(point).ordinal() + 1);
            }
            if (group.size() > 3) value += (value / group.size()) * (group.size() - 3);
        }
        return value;
    }

    private void awardGoldCell(Point point) {
        // Reached only when a release placed no block; a gold cell at the release point is removed
        // for a flat 500 points.
        Level value = getBoard().getValueAt(point);
        if (value != null && Level.GOLD.equals(value)) {
            getBoard().setValueAt(point, null);
            addScore(500);
            getBoard().showMessage(point, "+" + 500);
            if (getDeps().getServices().isSignedIn())
                getDeps().getGameCatalog().unlockMillionaireAchievement();
        }
    }

    private void dealDeck() {
        Random random = new Random();
        List<Level> deck = Level.buildDeck();
        groupTracker = new MatchFinder(getBoard());

        // Random cells are tried until the deck or the free fields run out; on an empty cell deck
        // values are tried in order, the first one kept leaves the deck, and if none is kept the
        // cell stays empty and may be drawn again.
        while (!deck.isEmpty() && !getBoard().getFreeFields().isEmpty()) {
            int x = random.nextInt(getBoard().getSizeX());
            int y = random.nextInt(getBoard().getSizeY());
            Point point = new Point(x, y);
            // Skip occupied positions
            if (getBoard().getValueAt(point) == null) {
                Iterator<Level> iterator = deck.iterator();
                while (iterator.hasNext() && getBoard().getValueAt(point) == null) {
                    Level value = iterator.next();
                    getBoard().setValueAt(point, value);
                    // A value that would already form a group of three or more is taken back
                    CellList<Level> tracker =
                            groupTracker.findGroup(point);
                    if (tracker.size() >= 3)
                        getBoard().setValueAt(point, null);
                }
                if (getBoard().getValueAt(point) != null) {
                    iterator.remove();
                }
            }
        }
    }

    private void saveUndoState() {
        // Score becomes the snapshot version and nextBlock its current value, which onIdle
        // restores.
        undoState.restoreState(getScore(), getBoard(), nextBlock);
        onInputEnabledChanged(true);
    }

    @Override
    public ValueParser getBoardSerializer() {
        // A new parser per call: Levels are parsed by enum name, grids are indexed [x][y], and the
        // default value is a random level.
        return new ValueParser() {

            @Override
            public BoardValue parseValue(String data) {
                return parseLevel(data);
            }

            @Override
            public BoardValue[][] createBoard(int sizeX, int sizeY) {
                return createLevelGrid(sizeX, sizeY);
            }

            public Level parseLevel(String s) {
                return Level.valueOf(s);
            }

            public Level[][] createLevelGrid(int sizeX, int sizeY) {
                return new Level[sizeX][sizeY];
            }

            @Override
            public BoardValue defaultValue() {
                return Level.randomLevel();
            }

        };
    }

    @Override
    public void onIdle() {
        // The block showing now is stashed as the snapshot's next value for onRelease to serve
        // later; score, next block and board then come from the snapshot.
        undoState.setNextValue(nextBlock);
        setScore(this.undoState.getVersion());
        this.nextBlock = undoState.getCurrentValue();
        if (getBoard() != null) getBoard().showNextBlock(nextBlock);
        undoState.apply(getBoard());
    }
}
