/*
 * Runs a timed, multi-level block game in which the player selects connected groups of blocks, and
 * talks to the screen only through TowerView. A new game fills the board with random values,
 * refilling until the TowerBoard analyzer stops reporting deadlock. It then chooses the
 * objective's target group and required block, shows them and resets the timer. Press and drag
 * pick the group under the finger, and release scores it for the level objective, removes it,
 * drops the blocks above, refills a deadlocked board and may pick a new target. The game ends when
 * the timer finishes or when pointsToWin reaches zero or below after a release; state is saved and
 * restored under named keys.
 */
package com.meldalix.tower3;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.GameState;
import com.meldalix.blocksgamelibrary.game.GameTimer;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.board.CellList;
import com.meldalix.blocksgamelibrary.game.board.CountdownOverlay;
import com.meldalix.blocksgamelibrary.game.multilevel.AbstractMultiLevelGame;
import com.meldalix.blocksgamelibrary.game.multilevel.LevelParams;
import com.meldalix.blocksgamelibrary.game.state.snapshot.ValueParser;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.CellValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.IntegerValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.LongValue;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.levels.LevelCatalog;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.tower2.TowerBlockValue;
import com.meldalix.tower2.TowerBoard;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Concerns:
 * 1. Capture selections from the player
 * 2. Respond appropriately to them using the board view
 * 3. Save to model the state of the game
 * <p>
 * Controller fetches params from the model via TowerLevel.
 */
public class TowerController extends AbstractMultiLevelGame {
    /**
     * The group found at the last press or drag; onDrag compares against it and onRelease scores
     * it, so it must hold the last lookup between these calls.
     */
    private CellList<TowerBlockValue> currentGroup = new CellList<>();
    /**
     * Built over the current board in onNewGame and onLoadGame, and used for every group lookup
     * and deadlock check afterwards.
     */
    private TowerBoard boardAnalyzer;
    private GameTimer timer = new GameTimer();
    /**
     * Starts at the level's point target and drops in addPoints; a penalty passes negative points,
     * so it rises again.
     */
    private int pointsToWin;
    /**
     * Set only for the FindGroupsOfBlocks and CreateSmallGroupsOfBlocks objectives, or by
     * restoreState; otherwise it stays null and updateRequiredLabel shows no group count.
     */
    private BlockGroup targetGroup = null;

    /**
     * Used only when the objective's requiresBlockValue flag is true; ScoreOnColor and
     * CreateBigGroupOfColor score only groups that match it.
     */
    private TowerBlockValue requiredBlock;

    public TowerController(GameDefinition anchor, NavigationDeps deps, GameConfig config, LevelCatalog levelCatalog) {
        super(anchor, deps, config, levelCatalog);
        // When time runs out the game ends, apart from the point-target check in onRelease.
        timer.setFinishListener(new GameTimer.FinishListener() {
            @Override
            public void onFinished() {
                gameOver();
            }
        });
        timer.setTickListener(new GameTimer.TickListener() {
            @Override
            public void onTick(long remainingTime) {
                // Each tick passes the remaining time and the level limit to the view, which turns
                // them into the progress bar's fill.
                TowerLevel params = ((TowerLevel) getParams());
                int timeLimitSec = params.getTimeLimit();
                ((TowerView) getBoard()).updateScore(remainingTime, timeLimitSec);
            }
        });
    }

    /**
     * Fill the entire board randomly.
     */
    @Override
    protected void onNewGame() {
        // The board is resized first, because fillBoard walks the view's current dimensions.
        Point size = ((TowerLevel) getParams()).getSize();
        ((TowerView) getBoard()).resize(size.x, size.y);

        // The level's move limit is the bound passed to pickRandom, the same argument that
        // randomValue fills with the count of all block values.
        int moveLimit = ((TowerLevel) getParams()).getMoveLimit();

        fillBoard(moveLimit);

        boardAnalyzer = new TowerBoard(getBoard());

        // Each retry refills the whole board and builds a new analyzer over it, so the deadlock
        // check always sees the latest fill.
        while (boardAnalyzer.isDeadlocked()) {
            fillBoard(moveLimit);
            boardAnalyzer = new TowerBoard(getBoard());
        }

        // chooseTargetGroup must run before chooseRequiredBlock, because the group objectives take their
        // required block from targetGroup. The view refresh comes next, and the timer is reset
        // last.
        pointsToWin = ((TowerLevel) getParams()).getPointTarget();
        // The score is zeroed before any points can be added for this game.
        setScore(0);
        chooseTargetGroup();
        chooseRequiredBlock();
        refreshState();
        resetTimer();
    }

    /**
     * Writes a new random value into every cell, column by column, replacing whatever was there.
     */
    private void fillBoard(int moveLimit) {
        for (int x = 0; x < ((TowerView) getBoard()).getSizeX(); x++) {
            for (int y = 0; y < ((TowerView) getBoard()).getSizeY(); y++) {
                ((TowerView) getBoard()).setValueAt(new Point(x, y), TowerBlockValue.pickRandom(moveLimit));
            }
        }
    }

    private void chooseTargetGroup() {
        // Objectives other than the two group objectives leave targetGroup unchanged.
        if (((TowerLevel) getParams()).getObjective().equals(TowerLevel.Objective.FindGroupsOfBlocks)) {
            targetGroup = pickRandomGroup();
        } else if (((TowerLevel) getParams()).getObjective().equals(TowerLevel.Objective.CreateSmallGroupsOfBlocks)) {
            targetGroup = createTargetGroup();
        }
    }

    /**
     * Returns null when no group of three or more cells exists.
     */
    private BlockGroup pickRandomGroup() {
        List<BlockGroup> groups = collectGroups();
        BlockGroup randomGroup = null;
        // collectGroups adds one entry per member cell, so after the shuffle a five-cell group is
        // five times as likely to come first as a single entry would be.
        if (groups.size() > 0) {
            Collections.shuffle(groups);
            randomGroup = groups.get(0);
        }

        return randomGroup;
    }

    /**
     * Looks up the group at every cell, so a group of n cells (n > 2) is added n times; groups of
     * one or two cells are skipped.
     */
    private List<BlockGroup> collectGroups() {
        List<BlockGroup> blockGroups = new ArrayList<>();
        TowerBlockValue[][] boardValues = ((TowerView) getBoard()).getBoardValues();
        for (int x = 0; x < boardValues.length; x++) {
            for (int y = 0; y < boardValues[x].length; y++) {
                CellList<TowerBlockValue> group = boardAnalyzer.findGroup(new Point(x, y));
                // Only the value and size are kept, not the position, so two separate groups with
                // the same value and size give equal entries.
                if (group.size() > 2) blockGroups.add(new BlockGroup(boardValues[x][y], group.size()));
            }
        }

        return blockGroups;
    }

    /**
     * Picks a random target group that does not already exist on the board.
     */
    private BlockGroup createTargetGroup() {
        // The groups on the board are collected once, and the do-while draws value and size pairs
        // until one matches none of them; for example, if the board holds value A in groups of 3
        // and 4, then A:3 and A:4 are drawn again.
        List<BlockGroup> progressGroups = collectGroups();
        BlockGroup targetGroup;
        do {
            TowerBlockValue targetValue = TowerBlockValue.pickRandom(((TowerLevel) getParams()).getMoveLimit());
            int numberOfTargetBlocks = randomGroupSize();
            targetGroup = new BlockGroup(targetValue, numberOfTargetBlocks);
        }
        while (containsGroup(progressGroups, targetGroup));
        return targetGroup;
    }

    private boolean containsGroup(List<BlockGroup> comparisonGroups, BlockGroup targetGroup) {
        boolean contains = false;
        for (BlockGroup groupCheck : comparisonGroups) {
            // Values are compared by reference, which is exact for enum constants; the first match
            // ends the scan.
            if (groupCheck.getValue() == targetGroup.getValue() &&
                    groupCheck.getCount() == targetGroup.getCount()) {
                contains = true;
                break;
            }
        }

        return contains;
    }

    private int randomGroupSize() {
        // nextInt(4) yields 0 to 3, so the sizes run from 3 to 6, and 3 is the smallest group that
        // can be selected and removed.
        return 3 + (new Random().nextInt(4));
    }

    /**
     * Chooses one of the block values.
     */
    private void chooseRequiredBlock() {
        // When the flag is false, requiredBlock keeps its previous value.
        if (((TowerLevel) getParams()).getObjective().getRequiresBlockValue()) {
            requiredBlock = pickRequiredBlock();
        }
    }

    /**
     * Picks the required block value for the current objective:
     * a random color or the value of the target group.
     */
    private TowerBlockValue pickRequiredBlock() {
        TowerBlockValue value;
        // Objectives without a block value get null; the two color objectives draw from the same
        // range that fillBoard uses.
        switch (((TowerLevel) getParams()).getObjective()) {
            case ScoreOnAllBlocks:
                value = null;
                break;
            case ScoreOnColor:
                value = TowerBlockValue.pickRandom(((TowerLevel) getParams()).getMoveLimit());
                break;
            case FindGroupsOfBlocks:
                // This needs targetGroup to have been set by chooseTargetGroup for this objective.
                value = this.targetGroup.getValue();
                break;
            case CreateBigGroupOfBlocks:
                value = null;
                break;
            case CreateBigGroupOfColor:
                value = TowerBlockValue.pickRandom(((TowerLevel) getParams()).getMoveLimit());
                break;
            case CreateSmallGroupsOfBlocks:
                // Like FindGroupsOfBlocks, this reads targetGroup, so chooseTargetGroup must have
                // set it first.
                value = this.targetGroup.getValue();
                break;
            default:
                value = null;
        }

        return value;
    }

    private void refreshState() {
        // Visibility is set first, then the shown value, then the objective text.
        updateRequiredBlockVisibility();
        setRequiredBlockOnView();
        updateRequiredLabel();
    }

    private void updateRequiredBlockVisibility() {
        // TowerView.setLoading shows or hides the required block view depending on this flag.
        if (((TowerLevel) getParams()).getObjective().getRequiresBlockValue()) {
            ((TowerView) getBoard()).setLoading(true);
        } else {
            ((TowerView) getBoard()).setLoading(false);
        }
    }

    private void setRequiredBlockOnView() {
        if (((TowerLevel) getParams()).getObjective().getRequiresBlockValue()) {
            ((TowerView) getBoard()).showLevel(requiredBlock);
        }
    }

    private void updateRequiredLabel() {
        int textResId = ((TowerLevel) getParams()).getObjective().getTextResId();
        // Negative remaining points are shown as 0; for example, pointsToWin of -3 is shown as 0.
        int points = pointsToWin > 0 ? pointsToWin : 0;

        // -1 tells the view to format the objective text without a group count.
        int groupsCount = targetGroup != null && targetGroup.getCount() > 0 ?
                targetGroup.getCount() : -1;

        ((TowerView) getBoard()).onLevelCompleted(textResId, points, groupsCount);
    }

    private void resetTimer() {
        // Sets the time only; the timer is started in onStateChanged, or in scoreSelection for
        // FindGroupsOfBlocks.
        timer.setTime(((TowerLevel) getParams()).getTimeLimit());
    }

    @Override
    protected void onLoadGame() {
        // Only the analyzer is rebuilt here; the other fields come from restoreState.
        boardAnalyzer = new TowerBoard(getBoard());
    }

    @Override
    protected void onStateChanged(GameState state) {
        ((TowerView) getBoard()).hideCountdown();
        // A new game keeps input disabled during the countdown, and its finish callback enables
        // input and starts the timer; any other state starts the timer at once.
        if (GameState.NEW_GAME_REQUESTED.equals(state)) {
            setInputEnabled(false);
            ((TowerView) getBoard()).startCountdown(new CountdownOverlay.CountdownListener() {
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
    protected void onPause() {
        // If a countdown is cut short, input is enabled here, since the countdown's finish
        // callback would otherwise do it.
        timer.cancelTimer();
        if (((TowerView) getBoard()).isCountdownRunning()) {
            ((TowerView) getBoard()).cancelCountdown();
            setInputEnabled(true);
        }
    }

    @Override
    public void onPress(Point cell) {
        currentGroup = boardAnalyzer.findGroup(cell);
        // Only groups of three or more are highlighted, the same threshold onRelease uses for
        // removal.
        if (currentGroup.size() > 2) {
            currentGroup.setAllSelected(getBoard(), true);
        }
        adjustSelectedCell(cell);
    }

    @Override
    public void onDrag(Point point) {
        // Nothing changes while the drag stays inside the current group; leaving it clears the old
        // highlight before the new lookup.
        if (!currentGroup.contains(point)) {
            currentGroup.setAllSelected(getBoard(), false);
            ((TowerView) getBoard()).hideCountdown();
            currentGroup = boardAnalyzer.findGroup(point);
            if (currentGroup.size() > 2) {
                currentGroup.setAllSelected(getBoard(), true);
            }
            adjustSelectedCell(point);
        }
    }

    @Override
    public void onRelease(Point cell) {
        // The highlight is cleared before scoring, whatever the outcome.
        currentGroup.setAllSelected(getBoard(), false);
        ((TowerView) getBoard()).hideCountdown();
        // Groups of three or more are removed even when they score nothing; the message must be
        // shown before clearValues, while the cell list still describes the group.
        if (currentGroup.size() > 2) {
            int points = scoreSelection();
            showPointsGained(points);

            currentGroup.clearValues(getBoard());
            // Blocks are dropped before refillBoard, so the deadlock check sees the settled board.
            dropBlocks();
            refillBoard();
            // Only a positive score counts as completing a CreateSmallGroupsOfBlocks target.
            refreshTargetGroup(points > 0);
            updateRequiredLabel();
            currentGroup.clear();
        } else if (currentGroup.size() > 0) {
            penalizeSelection();
        }

        // Checked after every release, including ones that score nothing.
        if (this.pointsToWin <= 0) {
            timer.cancelTimer();
            gameOver();
        }
    }

    /**
     * Scores the current selection according to the level objective.
     *
     * @return points gained by the selection
     */
    private int scoreSelection() {
        // Returns the points shown in the popup, or 0 when the group misses the objective.
        int score = 0;

        TowerLevel.Objective objective = ((TowerLevel) getParams()).getObjective();
        int groupSelected = currentGroup.size();
        switch (objective) {
            case ScoreOnColor:
                if (currentGroup.anyMatches(getBoard(), requiredBlock)) {
                    // One point per cell; for example, a five-cell group gives 5.
                    addPoints(groupSelected);
                    score = groupSelected;
                }
                break;
            case FindGroupsOfBlocks:
                // Only an exact size match scores, worth one point, and it also restarts the timer
                // from the full limit.
                if (currentGroup.anyMatches(getBoard(), targetGroup.getValue()) &&
                        (currentGroup.size() == targetGroup.getCount())) {
                    addPoints(1);
                    score = 1;
                    resetTimer();
                    timer.start();
                }
                break;
            case CreateBigGroupOfColor:
                // Scores only when the size equals the level's point target exactly, worth the
                // group size.
                if (currentGroup.anyMatches(getBoard(), requiredBlock) && (currentGroup.size() == ((TowerLevel) getParams()).getPointTarget())) {
                    addPoints(groupSelected);
                    score = groupSelected;
                }
                break;
            case CreateSmallGroupsOfBlocks:
                if (currentGroup.anyMatches(getBoard(), targetGroup.getValue()) &&
                        (currentGroup.size() == targetGroup.getCount())) {
                    addPoints(1);
                    score = 1;
                }
                break;
            case ScoreOnAllBlocks:
                // Every removed group scores its size.
                addPoints(groupSelected);
                score = groupSelected;
                break;
            case CreateBigGroupOfBlocks:
                if (currentGroup.size() == ((TowerLevel) getParams()).getPointTarget()) {
                    addPoints(groupSelected);
                    score = groupSelected;
                }
                break;
        }

        return score;
    }

    private void showPointsGained(int points) {
        // Zero-point removals show no popup.
        if (points > 0) {
            ((TowerView) getBoard()).showMessageAt(currentGroup.getCells(), "+" + String.valueOf(points));
        }
    }

    private void refillBoard() {
        // On deadlock the view overlay is updated, then the board is refilled until the analyzer
        // stops reporting deadlock; the analyzer is not rebuilt here.
        if (boardAnalyzer == null || boardAnalyzer.isDeadlocked()) {
            ((TowerView) getBoard()).showNextLevel();
            int colorLimit = ((TowerLevel) getParams()).getMoveLimit();
            while (boardAnalyzer.isDeadlocked()) {
                fillBoard(colorLimit);
            }
        }
    }

    private void refreshTargetGroup(boolean complete) {
        TowerLevel.Objective objective = ((TowerLevel) getParams()).getObjective();
        // FindGroupsOfBlocks picks a new target after every removal, and CreateSmallGroupsOfBlocks
        // only after a scoring one; the caller updates the label.
        if (objective.equals(TowerLevel.Objective.FindGroupsOfBlocks) ||
                (objective.equals(TowerLevel.Objective.CreateSmallGroupsOfBlocks) &&
                        complete)) {
            chooseTargetGroup();
            chooseRequiredBlock();
            setRequiredBlockOnView();
        }
    }

    /**
     * Penalizes selections that are too small to be removed.
     */
    private void penalizeSelection() {
        TowerLevel.Objective objective = ((TowerLevel) getParams()).getObjective();
        // Only the two score objectives penalize; for example, tapping a two-cell group calls
        // addPoints(-2), which raises pointsToWin by 2 and lowers the score by 2.
        if (objective.equals(TowerLevel.Objective.ScoreOnAllBlocks) ||
                objective.equals(TowerLevel.Objective.ScoreOnColor)) {
            int selected = currentGroup.size();
            addPoints(-selected);
            ((TowerView) getBoard()).showMessageAt(currentGroup.getCells(), "-" + String.valueOf(selected));
            updateRequiredLabel();
        }
    }

    /**
     * Shows the size of the selected group above its top cell
     * in the column of the given cell.
     */
    private void adjustSelectedCell(Point cell) {
        TowerLevel.Objective objective = ((TowerLevel) getParams()).getObjective();
        // For these objectives the group size is shown at the group's top cell in the touched
        // column; a top cell on the last row index (size.y - 1) is moved to the row index before
        // it.
        if (objective.equals(TowerLevel.Objective.FindGroupsOfBlocks) ||
                objective.equals(TowerLevel.Objective.CreateBigGroupOfBlocks) ||
                objective.equals(TowerLevel.Objective.CreateBigGroupOfColor)) {
            if (currentGroup.size() > 2) {
                Point drop = currentGroup.topCellIn(cell.x);
                Point boardSize = ((TowerLevel) getParams()).getSize();
                if (drop.y == boardSize.y - 1)
                    drop.y--;

                ((TowerView) getBoard()).setBoardSize(drop, currentGroup.size());
            }
        }
    }

    /**
     * Decreases the points still needed and adds to the score,
     * never past the level's point target.
     *
     * @param points points gained, negative for a penalty
     */
    private void addPoints(int points) {
        // For example, with a target of 20, a score of 18 and 5 points, difference is 2, so the
        // score gains 2 while pointsToWin drops by 5; the score is capped at the target.
        pointsToWin -= points;
        int difference = (int) (((TowerLevel) getParams()).getPointTarget() - getScore());
        if (points > difference) {
            addScore(difference);
        } else {
            addScore(points);
        }
    }

    /**
     * Shifts blocks down into the emptied cells and fills
     * the top of each column with random blocks.
     */
    private void dropBlocks() {
        // Each column is walked from its highest index down; at an empty cell, every value above
        // it shifts one index lower and the last index gets a random value. For example, a column
        // A, empty, B becomes A, B, and then a new value.
        TowerBlockValue[][] boardValues = ((TowerView) getBoard()).getBoardValues();

        int moveLimit = ((TowerLevel) getParams()).getMoveLimit();

        for (int x = 0; x < boardValues.length; x++) {
            for (int y = boardValues[x].length - 1; y >= 0; y--) {
                if (boardValues[x][y] == null) {
                    for (int newY = y; newY < boardValues[x].length; newY++) {
                        if (newY + 1 < boardValues[x].length) {
                            ((TowerView) getBoard()).setValueAt(new Point(x, newY), ((TowerView) getBoard()).getValueAt(new Point(x, newY + 1)));
                        } else {
                            TowerBlockValue colorValue = TowerBlockValue.pickRandom(moveLimit);
                            ((TowerView) getBoard()).setValueAt(new Point(x, newY), colorValue);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onIdle() {
        // Idle clears the highlight and hides the overlay that press and drag may have shown.
        currentGroup.setAllSelected(getBoard(), false);
        ((TowerView) getBoard()).hideCountdown();
    }

    @Override
    protected boolean isExtraLevel(long level) {
        // TowerLevel.cellCount returns the point target, so a level number equal to it is an extra
        // level.
        return level == ((TowerLevel) getParams()).cellCount();
    }

    /**
     * write value fields:
     * <p>
     * time
     * points_to_win
     * gob_number_of_blocks
     * gob_value
     * required_block_value
     */
    @Override
    protected void saveState(com.meldalix.blocksgamelibrary.game.state.snapshot.GameState state) {
        // Time and points_to_win are always written; the target group and the required block are
        // written only when set, and restoreState reads the same keys.
        Long time = timer.getRemainingTime();
        state.putValue("time", new LongValue(time));
        state.putValue("points_to_win", new IntegerValue(this.pointsToWin));
        if (targetGroup != null) {
            state.putValue("gob_number_of_blocks", new IntegerValue(this.targetGroup.getCount()));
            state.putValue("gob_value", new CellValue(this.targetGroup.getValue()));
        }
        if (requiredBlock != null) {
            state.putValue("required_block_value", new CellValue(requiredBlock));
        }
    }

    /**
     * Restores the saved values and refreshes the required block views.
     */
    @Override
    protected void restoreState(com.meldalix.blocksgamelibrary.game.state.snapshot.GameState state) {
        // Expects time and points_to_win to be present; the time is set silently, without starting
        // the timer.
        Long time = new LongValue(state.getRaw("time")).getValue();
        timer.setTimeSilently(time);

        pointsToWin = new IntegerValue(state.getRaw("points_to_win")).getValue();

        // The group count is read only when gob_value exists, since both keys are written
        // together.
        if (state.getRaw("gob_value") != null) {
            targetGroup = new BlockGroup(
                    (TowerBlockValue) new CellValue<>(getBoardSerializer(), state.getRaw("gob_value")).getValue(),
                    new IntegerValue(state.getRaw("gob_number_of_blocks")).getValue());
        }

        if (state.getRaw("required_block_value") != null) {
            requiredBlock = (TowerBlockValue) new CellValue<>(getBoardSerializer(), state.getRaw("required_block_value")).getValue();
        }

        // Refreshes the views with the restored values.
        refreshState();
    }

    /**
     * @return level data
     */
    protected TowerLevel loadLevel(Integer levelNumber) {
        // Builds the whole set of playable levels on each call, then returns the requested one.
        return TowerLevels.buildPlayableLevels().getLevel(levelNumber.intValue());
    }

    @Override
    protected LevelParams createParams(Integer key) {
        return loadLevel(key);
    }

    @Override
    public ValueParser getBoardSerializer() {
        // A fresh serializer is made on each call; default values come from all block values, not
        // from the level's limit.
        return new ValueParser() {
            @Override
            public BoardValue defaultValue() {
                return randomValue();
            }

            @Override
            public BoardValue parseValue(String value) {
                return parseBlockValue(value);
            }

            @Override
            public BoardValue[][] createBoard(int sizeX, int sizeY) {
                return createArray(sizeX, sizeY);
            }

            public TowerBlockValue parseBlockValue(String value) {
                // Enum valueOf throws IllegalArgumentException for a name that matches no
                // constant.
                return TowerBlockValue.valueOf(value);
            }

            public TowerBlockValue[][] createArray(int sizeX, int sizeY) {
                int[] sizes = {sizeX, sizeY};
                // Array.newInstance with two sizes creates a real TowerBlockValue[sizeX][sizeY],
                // so the cast holds.
                return (TowerBlockValue[][]) Array.newInstance(
                        TowerBlockValue.class, sizes);
            }

            public TowerBlockValue randomValue() {
                return TowerBlockValue.pickRandom(TowerBlockValue.values().length);
            }
        };
    }
}
