/*
 * Runs one level of a block-removal game on a board that has a second per-cell layer of arrows,
 * bombs and dream blocks. onNewGame sizes and fills the board, and both onNewGame and onLoadGame
 * build the swap and group-finding helpers that the gesture handlers need. Press, drag and
 * long-press gestures gather cells into a shared chain. A release with three or more cells
 * snapshots score and board for undo, applies the chain, scores it, and runs the falling and bomb
 * cascade in buildStage. A release on an arrow cell with a shorter chain swaps that cell with a
 * neighbour instead. The overlay layer, the undo board and the undo score are written to saved
 * state and read back under the same three keys.
 */
package com.meldalix.blocksremover.stages;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.board.ExplosionCreator;
import com.meldalix.blocksgamelibrary.game.multilevel.AbstractMultiLevelGame;
import com.meldalix.blocksgamelibrary.game.multilevel.LevelParams;
import com.meldalix.blocksgamelibrary.game.state.snapshot.ValueParser;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.EntrySetValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.LongValue;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.levels.LevelCatalog;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.blocksgamelibrary.screens.TaggedPoint;
import com.meldalix.dream.blocks.BlockCollection;
import com.meldalix.dream.blocks.DreamBlockType;
import com.meldalix.board.logic.BoardPhysics;
import com.meldalix.board.logic.SwapController;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Set;

public class ArrowGame extends AbstractMultiLevelGame {

    private final BoardPhysics physics = new BoardPhysics();
    /**
     * Cells selected by the current gestures; it is cleared only after a release that applies it,
     * so deselecting leaves its cells in place.
     */
    private BlockCollection chain = new BlockCollection();
    /**
     * Score and board captured just before each applied chain; onIdle puts both back.
     */
    private GameState undoState = new GameState();
    private SwapController swapper;
    /**
     * Finds the connected group around a cell; stays null until onNewGame or onLoadGame runs, and
     * reportAchievement treats null as game over.
     */
    private MoveValidator matchFinder;

    @Override
    protected LevelParams createParams(Integer extra) {
        return loadLevel(extra);
    }

    ArrowGame(GameDefinition appInfo, NavigationDeps navigatorDeps, GameConfig configuration, LevelCatalog levelsProgressService) {
        super(appInfo, navigatorDeps, configuration, levelsProgressService);
    }

    @Override
    protected void onNewGame() {
        // Drops the previous level's snapshot so undo cannot bring back another board.
        undoState.reset();
        LevelInfo params = (LevelInfo) getParams();
        Point size = params.getSize();
        ((BoardView) getBoard()).resize(size.x, size.y);

        int tileCountWithoutStones = params.getMoveLimit();
        String layoutName = params.getLayoutName();
        // A null layout name makes BoardPhysics generate the board randomly with the level's
        // counts provider.
        physics.fillBoardFromLevel((BoardView) getBoard(), tileCountWithoutStones, params.getGenerator(), getConfig().getAssetLoader(), layoutName);
        setScore(0);
        // Both helpers keep a reference to the board, so they are rebuilt for every new game.
        swapper = new SwapController((BoardView) getBoard());
        matchFinder = new MoveValidator(getBoard());
    }

    @Override
    protected void onLoadGame() {
        // A loaded game keeps its restored board, and only the helpers that point at it are
        // recreated.
        swapper = new SwapController((BoardView) getBoard());
        matchFinder = new MoveValidator(getBoard());
    }

    @Override
    protected void onStateChanged(com.meldalix.blocksgamelibrary.game.GameState state) {

    }

    @Override
    protected void onPause() {

    }

    @Override
    public void onPress(Point point) {
        // Stone cells ignore presses. An arrow cell joins the chain alone and is highlighted at
        // once; any other cell adds its whole group, which is highlighted only once the chain
        // reaches 3 cells, so a group of two stays unhighlighted.
        if (!DreamBlockType.STONE.equals(((BoardView) getBoard()).getValueAt(point))) {
            if (((BoardView) getBoard()).getArrowAt(point) != null && ((BoardView) getBoard()).getArrowAt(point).isArrow()) {
                chain.addBlock(point);
                chain.setAllSelected(getBoard(), true);
            } else {
                List<Point> indices = matchFinder.findGroup(point).getCells();
                chain.addBlocks(indices);
                if (chain.size() >= 3) {
                    chain.setAllSelected(getBoard(), true);
                }
            }
        }
    }

    @Override
    public void onLongPress(Point point) {
        // A long press on an arrow selects the arrow's group instead of the arrow alone, but only
        // for groups of at least 3; the earlier selection is unhighlighted, though not removed
        // from the chain.
        if (((BoardView) getBoard()).getArrowAt(point) != null && ((BoardView) getBoard()).getArrowAt(point).isArrow()) {
            if (matchFinder.findGroup(point).size() >= 3) {
                chain.setAllSelected(getBoard(), false);
                chain.addBlocks(matchFinder.findGroup(point).getCells());
                chain.setAllSelected(getBoard(), true);
            }
        }
    }

    @Override
    public void onDrag(Point point) {
        // Moving inside the chain does nothing; entering a new cell unhighlights the chain, then
        // adds the cell by the same rules as onPress.
        if (!chain.contains(point)) {
            chain.setAllSelected(getBoard(), false);
            if (!DreamBlockType.STONE.equals(((BoardView) getBoard()).getValueAt(point))) {
                if (((BoardView) getBoard()).getArrowAt(point) != null && ((BoardView) getBoard()).getArrowAt(point).isArrow()) {
                    chain.addBlock(point);
                    chain.setAllSelected(getBoard(), true);
                } else {
                    List<Point> indices = matchFinder.findGroup(point).getCells();
                    chain.addBlocks(indices);
                    if (chain.size() >= 3) {
                        chain.setAllSelected(getBoard(), true);
                    }
                }
            }
        }
    }

    @Override
    public void onRelease(Point point) {
        if (!DreamBlockType.STONE.equals(((BoardView) getBoard()).getValueAt(point))) {
            // The snapshot is taken before the board changes so that undo returns to the state
            // before this move. The score gained is the count that applyTo returns, and that count
            // is shown over the chain's cells.
            if (chain.size() >= 3) {
                reportProgress();
                chain.setAllSelected(getBoard(), false);
                int i = chain.applyTo((BoardView) getBoard());
                addScore(i);
                ((BoardView) getBoard()).showMessageAt(chain.getCells(), String.valueOf(i));
                chain.clear();
                buildStage();
            } else if (((BoardView) getBoard()).getArrowAt(point) != null && ((BoardView) getBoard()).getArrowAt(point).isArrow()) {
                chain.setAllSelected(getBoard(), false);
                swapper.swapWithNeighbor(point);
            }
        }
    }

    /**
     * Each pass drops blocks; every landed bomb then clears itself and its occupied orthogonal
     * neighbours for one point per cell. Input stays off during the animation, and the callback
     * runs another pass, so the cascade continues until no bomb lands. Example: a bomb lands at
     * (2,0) with (1,0), (3,0) and (2,1) filled, so 4 cells are cleared and 4 points added.
     */
    private void buildStage() {
        Set<Point> dropPositions = physics.resolveMatches((BoardView) getBoard());
        if (!dropPositions.isEmpty()) {
            setInputEnabled(false);
            Set<Point> fillRegion = physics.floodFillAll((BoardView) getBoard(), dropPositions);
            addScore(fillRegion.size());
            physics.clearCells((BoardView) getBoard(), fillRegion);
            // Keep resolving until nothing more falls
            ((BoardView) getBoard()).animateRemoval(fillRegion, new ExplosionCreator.Callback() {
                @Override
                public void onFinished() {
                    ArrowGame.this.setInputEnabled(true);
                    ArrowGame.this.buildStage();
                }
            });
        } else {
            reportAchievement();
        }
    }

    private void reportAchievement() {
        // The game ends when the validator reports no playable group once stones are ignored.
        if (matchFinder == null || matchFinder.isDeadlockedExcept(DreamBlockType.STONE)) {
            gameOver();
        }
    }

    @Override
    public void onTouchMiss() {
        chain.setAllSelected(getBoard(), false);
    }

    private void reportProgress() {
        undoState.capture(getScore(), (BoardView) getBoard());
        // Raises the same flag that restoreState derives from whether a snapshot exists.
        onInputEnabledChanged(true);
    }

    @Override
    public void onIdle() {
        // getTimestamp returns the score passed to capture, so the score is set back before the
        // board is restored.
        setScore(undoState.getTimestamp());
        undoState.restore((BoardView) getBoard());
    }

    @Override
    protected boolean isExtraLevel(long score) {
        // LevelInfo.cellCount leaves out stones, so the extra level needs a score equal to the
        // non-stone cell count; a base count of 36 with 4 stones needs exactly 32.
        return score == ((LevelInfo) getParams()).cellCount();
    }

    @Override
    protected void saveState(com.meldalix.blocksgamelibrary.game.state.snapshot.GameState extra) {
        // The overlay layer, the undo board and the undo score are saved under the keys that
        // restoreState reads.
        extra.putValue("next_values", new EntrySetValue(((BoardView) getBoard()).getNextPoints()));
        extra.putValue("previous_board_values", new EntrySetValue(undoState.getCells()));
        extra.putValue("previous_score", new LongValue(undoState.getTimestamp()));
    }

    protected LevelInfo loadLevel(Integer extra) {
        return BlocksRemoverStages.getInstance().getLevel(extra);
    }

    @Override
    protected void restoreState(com.meldalix.blocksgamelibrary.game.state.snapshot.GameState extra) {
        // Each key is optional. Overlay entries are written back cell by cell, and the undo
        // snapshot is replaced only when both of its keys are present.
        if (extra.getRaw("next_values") != null) {
            EntrySetValue holder = new EntrySetValue(getBoardSerializer(), extra.getRaw("next_values"));
            Set<TaggedPoint<DreamBlockType>> entrySet = (Set<TaggedPoint<DreamBlockType>>) holder.getValue();
            for (TaggedPoint<DreamBlockType> spatialPoint : entrySet) {
                DreamBlockType value = spatialPoint.getExtra();
                ((BoardView) getBoard()).setArrow(new Point(spatialPoint.getX(), spatialPoint.getY()), value);
            }
        }
        if (extra.getRaw("previous_score") != null && extra.getRaw("previous_board_values") != null) {
            Long lastScore = new LongValue(extra.getRaw("previous_score")).getValue();
            EntrySetValue previousSerializer = new EntrySetValue(getBoardSerializer(), extra.getRaw("previous_board_values"));
            undoState = new GameState(lastScore, (Set<TaggedPoint<DreamBlockType>>) previousSerializer.getValue());
        }

        // Undo becomes available exactly when a snapshot exists after restoring.
        onInputEnabledChanged(!undoState.isEmpty());
    }

    @Override
    public ValueParser getBoardSerializer() {
        // Cell codec for saved boards: values are parsed by enum constant name, the default is a
        // random constant drawn from all of them, and boards are x by y arrays.
        return new ValueParser() {

            @Override
            public DreamBlockType defaultValue() {
                return DreamBlockType.randomOf(DreamBlockType.values().length);
            }

            @Override
            protected DreamBlockType parseValue(String item) {
                return DreamBlockType.valueOf(item);
            }

            @Override
            public DreamBlockType[][] createBoard(int x, int y) {
                return (DreamBlockType[][]) Array.newInstance(DreamBlockType.class, new int[]{x, y});
            }
        };
    }

}
