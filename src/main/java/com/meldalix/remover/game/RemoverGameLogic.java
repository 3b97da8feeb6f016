/*
 * Runs one remover game on a 16 by 16 board filled with a number of block kinds that depends on
 * the level. Pressing or dragging highlights the group chainFinder finds at the touched cell, and
 * releasing removes that group if it has at least three cells. Removed blocks lower the score, the
 * remaining blocks drop, and the game ends once no removable group is left. Before each removal
 * the score and board are captured into savedState so onIdle can put them back, and saveExtraState
 * and restoreExtraState persist that snapshot.
 */
package com.meldalix.remover.game;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.board.BlockGroupFinder;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.board.CellList;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;
import com.meldalix.blocksgamelibrary.game.screen.LeveledGameScreen;
import com.meldalix.blocksgamelibrary.game.state.snapshot.GameState;
import com.meldalix.blocksgamelibrary.game.state.snapshot.ValueParser;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.LongValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.PointSetValue;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.blocksgamelibrary.screens.ValuePoint;
import com.meldalix.dream.blocks.DreamBlockType;
import com.meldalix.board.logic.BoardPhysics;

import java.lang.reflect.Array;
import java.util.Set;

public class RemoverGameLogic extends LeveledGameScreen<DreamBlockType, RemoverGameScreen> {

    private RemoverSavedState savedState = new RemoverSavedState();
    private final BoardPhysics scoreTracker = new BoardPhysics();

    /**
     * Holds the group under the player's finger; only groups of three or more cells are
     * highlighted or removed.
     */
    private CellList<DreamBlockType> selection = new CellList<>();
    private BlockGroupFinder<DreamBlockType> chainFinder;

    RemoverGameLogic(GameDefinition config, NavigationDeps deps, GameConfig gameConfig) {
        super(config, deps, gameConfig);
    }

    @Override
    protected void onNewGame() {
        getBoard().resize(16, 16);
        savedState.reset();
        int blockKinds = com.meldalix.dream.blocks.Difficulty.fromLevel(getLevel()).getSize();
        scoreTracker.fillWith(getBoard(), blockKinds);
        // The score starts at 256, the number of cells on the 16 by 16 board. Removing a group of
        // 5 gives 251, and a score of 0 means every block was removed.
        setScore(256);

        // The finder is built after the fill so that it works on the filled board; onStateChanged
        // rebuilds it the same way.
        chainFinder = new BlockGroupFinder<>(getBoard());
    }

    @Override
    protected void onLoadGame() { }

    @Override
    protected void onPause() { }

    @Override
    protected void onStateChanged(com.meldalix.blocksgamelibrary.game.GameState update) {
        chainFinder = new BlockGroupFinder<>(getBoard());
    }

    private void saveBoardState() {
        savedState.capture(getScore(), getBoard());
        // Enables input once a snapshot exists; restoreExtraState uses the same call to disable it
        // when the snapshot is empty.
        onInputEnabledChanged(true);
    }

    @Override
    public void onIdle() {
        // Puts back the score and board captured by the last saveBoardState. The score is read
        // from getVersion, the same value saveExtraState stores as previous_score.
        setScore(savedState.getVersion());
        savedState.apply(getBoard());
    }

    @Override
    protected void restoreExtraState(GameState state) {
        // Both keys must be present; if either one is missing, the current snapshot is kept.
        if (state.getRaw("previous_score")        != null &&
                state.getRaw("previous_board_values") != null) {
            Long score = new LongValue(state.getRaw("previous_score")).getValue();
            Set<ValuePoint<DreamBlockType>> points = (Set) new PointSetValue(
                    getBoardSerializer(), state.getRaw("previous_board_values")).getValue();
            savedState = new RemoverSavedState(score, points);
        }

        onInputEnabledChanged(!savedState.isEmpty());
    }

    @Override
    protected void saveExtraState(GameState state) {
        state.putValue("previous_score", new LongValue(savedState.getVersion()));
        state.putValue("previous_board_values", new PointSetValue(savedState.getCells()));
    }

    @Override
    public void onPress(Point point) {
        DreamBlockType value = getBoard().getValueAt(point);
        if (!DreamBlockType.STONE.equals(value)) {
            selection = chainFinder.findGroup(point);
            if (selection.size() >= 3) {
                selection.setAllSelected(getBoard(), true);
            }
        }
    }

    @Override
    public void onDrag(Point point) {
        // Moving within the current group changes nothing. Leaving it clears the highlight and
        // looks up the group under the new cell.
        if (!selection.contains(point)) {
            selection.setAllSelected(getBoard(), false);

            DreamBlockType value = getBoard().getValueAt(point);
            if (!DreamBlockType.STONE.equals(value)) {
                selection = chainFinder.findGroup(point);
                if (selection.size() >= 3) {
                    selection.setAllSelected(getBoard(), true);
                }
            }
        }
    }

    @Override
    public void onRelease(Point point) {
        DreamBlockType value = getBoard().getValueAt(point);
        if (!DreamBlockType.STONE.equals(value) && selection.size() >= 3) {
            // The snapshot is taken before any cell is cleared, so restoring returns the board to
            // how it was before this removal.
            saveBoardState();
            selection.setAllSelected(getBoard(), false);

            int count = selection.clearValues(getBoard());

            // clearValues reports how many cells were cleared, and the score falls by that count.
            addScore(-count);
            // Groups of more than 9 cells unlock the bulldozer achievements, but only when the
            // player is signed in.
            if (count > 9 && getDeps().getServices().isSignedIn()) {
                getDeps().getGameCatalog().unlockBulldozerAchievements(count);
            }
            getBoard().showMessageAt(selection.getCells(), String.valueOf(getScore()));
            selection.clear();

            scoreTracker.dropBlocks(getBoard());
            submitHighScore();

            // No removable group is left on the board
            if (chainFinder == null || chainFinder.isDeadlockedExcept(DreamBlockType.STONE)) {
                // Clears the snapshot at game over, so no board from before the last move stays
                // stored.
                savedState.reset();
                gameOver();
            }
        }
    }

    @Override
    public void onTouchMiss() {
        selection.setAllSelected(getBoard(), false);
    }

    private void submitHighScore() {
        // A score of 0 means every cell was removed, which unlocks the liquidator achievements for
        // the current level's difficulty.
        if (getScore() == 0L) {
            Difficulty diff = getLevel();
            if (getDeps().getServices().isSignedIn()) {
                getDeps().getGameCatalog().unlockLiquidatorAchievements(diff);
            }
        }
    }

    @Override
    public ValueParser getBoardSerializer() {
        return new ValueParser() {
            @Override
            public BoardValue defaultValue() {
                // Cells with no stored value get a random block drawn from all block types, not
                // only those the level uses.
                return randomBlock();
            }

            @Override
            protected BoardValue parseValue(String value) {
                return parseBlock(value);
            }

            @Override
            public BoardValue[][] createBoard(int w, int h) {
                return createBlockArray(w, h);
            }

            protected DreamBlockType parseBlock(String value) {
                return DreamBlockType.valueOf(value);
            }

            public DreamBlockType[][] createBlockArray(int w, int h) {
                return (DreamBlockType[][]) Array.newInstance(DreamBlockType.class, w, h);
            }

            public DreamBlockType randomBlock() {
                return DreamBlockType.randomOf(DreamBlockType.values().length);
            }
        };
    }
}
