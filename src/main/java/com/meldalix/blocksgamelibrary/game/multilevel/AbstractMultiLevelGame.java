/*
 * Runs a game played as a numbered series of levels on top of BaseGame. When a round ends,
 * onGameOver saves the game and builds a stage from the running total. It stores that stage as the
 * best one if it beats the saved one, reports score and achievements when the player is signed in,
 * and then shows a level-complete or retry screen. The board shows the total across levels, never
 * lower than the saved best. Subclasses decide whether a score completes the level, and build,
 * save and restore params and their own state.
 */
package com.meldalix.blocksgamelibrary.game.multilevel;

import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.BaseGame;
import com.meldalix.blocksgamelibrary.game.NotSupportedStateTransitionDetected;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.multilevel.data.MultiLevelGameState;
import com.meldalix.blocksgamelibrary.game.state.GameStateDao;
import com.meldalix.blocksgamelibrary.game.state.snapshot.GameState;
import com.meldalix.blocksgamelibrary.game.state.snapshot.value.IntegerValue;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.levels.LevelCatalog;
import com.meldalix.blocksgamelibrary.achievements.StarRating;

import java.util.List;

/**
 * Base class MultiLevelGame
 */

public abstract class AbstractMultiLevelGame<V extends BoardValue, Params extends LevelParams, S extends MultiLevelView<V>>
        extends BaseGame<V, S> {

    /**
     * Current level's params, set through setParams or rebuilt in onRestore; onScoreChanged and
     * onSave read it without a null check, so it must be set first.
     */
    private Params params;
    private final LevelCatalog levelProvider;

    public AbstractMultiLevelGame(GameDefinition gameOptions, NavigationDeps navigationDeps, GameConfig gameConfig, LevelCatalog levelProvider) {
        super(gameOptions, navigationDeps, gameConfig);
        this.levelProvider = levelProvider;
    }

    /**
     * The undo button follows the input state; the call is skipped while no board is attached.
     */
    @Override
    protected void onInputEnabledChanged(boolean inputEnabled) {
        if (getBoard() != null) {
            getBoard().setUndoButtonEnabled(inputEnabled);
        }
    }

    /**
     * updateBestStage must run before dispatchStage, because showLevel reloads the saved best to
     * show its score. Nothing happens when no board is attached.
     */
    @Override
    protected void onGameOver() throws NotSupportedStateTransitionDetected {
        if (getBoard() != null) {
            saveGame();

            LevelStage stage = buildStage();

            updateBestStage(stage);
            submitScore(stage.getScore());
            reportAchievement();
            reportProgress();

            dispatchStage(stage);
        }
    }

    /**
     * The total is the catalog's score through the previous level plus this round's score.
     * Example: on level 3 with 500 through level 2 and 120 now, the total is 620; if
     * isExtraLevel(120) holds, the stage is level 4 and extra, otherwise level 3.
     */
    private LevelStage buildStage() {
        long score = levelProvider.getScoreUpToLevel(getParams().getLevel() - 1) + getScore();
        boolean extra = isExtraLevel(getScore());
        int level = extra ? getParams().getLevel() + 1 : getParams().getLevel();
        return new LevelStage(level, score, extra);
    }

    /**
     * Rebuilds the stage from the current score and shows the matching end screen.
     */
    void showStageEnd() {
        dispatchStage(buildStage());
    }

    private void dispatchStage(LevelStage stage) {
        if (stage.isExtra()) {
            showLevel(stage);
        } else {
            showLevelEnd(stage);
        }
    }

    private void updateBestStage(LevelStage stage) {
        int level = stage.getLevel();
        // Example: a saved level 4 with 900 is replaced by level 4 with 950 or by level 5 with any
        // score, but not by level 3 with 2000.
        MultiLevelGameState best = getConfig().getMultiLevelDao().load();

        // The saved state is replaced only for a higher level, or for the same level with a higher
        // total.
        if (best.getLevel() < level || (best.getLevel() == level && best.getScore() < stage.getScore())) {
            getConfig().getMultiLevelDao().save(new MultiLevelGameState(level, stage.getScore()));
        }
    }

    /**
     * The leaderboard key is the string resource the catalog names; nothing is sent unless the
     * player is signed in.
     */
    private void submitScore(long score) {
        if (getDeps().getServices().isSignedIn()) {
            String leaderboardKey = getDeps().getContext().getResources().getString(levelProvider.getLeaderboardResId());
            getDeps().getServices().reportScore(leaderboardKey, score);
        }
    }

    private void reportAchievement() {
        if (getDeps().getServices().isSignedIn()) {
            String achievementKey = getDeps().getContext().getResources().getString(levelProvider.getLeaderboardResId());
            StarRating starRating = getDefinition().getAchievementSet();
            getDeps().getGameCatalog().unlockGlobalRankAchievements(achievementKey, starRating);
            getDeps().getGameCatalog().unlockCircleRankAchievements(achievementKey);
        }
    }

    /**
     * Unlocks the achievement resource held as the current params' progress score; params without
     * progress report nothing.
     */
    private void reportProgress() {
        if (getDeps().getServices().isSignedIn() && getParams().getProgress() != null) {
            getDeps().getGameCatalog().unlockAchievementResource(getParams().getProgress().getScore());
        }
    }

    /**
     * The all-cleared screen appears when the stage level runs past the catalog's level count,
     * e.g. 20 levels and a stage of 21. Otherwise the completed screen is shown, with the progress
     * level when the current params carry one.
     */
    private void showLevel(LevelStage stage) {
        MultiLevelGameState best = getConfig().getMultiLevelDao().load();

        //All stages completed
        if (levelProvider.getAllLevels().size() < stage.getLevel()) {
            getBoard().showAllLevelsCleared(best.getScore());
        } else {
            LevelParams levelParams = levelProvider.getAllLevels().get(getParams().getLevel());

            if (getParams().getProgress() != null) {
                getBoard().showLevelCompleteWithScore(levelParams, getParams().getProgress().getLevel(), best.getScore());
            } else {
                getBoard().showLevelComplete(levelParams, best.getScore());
            }
        }

        getDeps().getLogger().trackLevelCleared(getGameName(), getParams().getLevel());
    }

    /**
     * The retry dialog needs a board, but the attempt is logged either way.
     */
    private void showLevelEnd(LevelStage stage) {
        if (getBoard() != null) {
            getBoard().showRetryDialog(stage.getLevel());
        }

        getDeps().getLogger().trackLevelAttempt(getGameName(), getParams().getLevel());
    }

    @Override
    protected void onScoreChanged(long score) {
        updateTimer(score);
    }

    /**
     * Computes the total shown on the board: score through earlier levels plus the given score,
     * raised to the saved best when that is higher. Example: 500 earlier, 120 now and a saved best
     * of 900 shows 900.
     */
    private void updateTimer(long score) {
        MultiLevelGameState best = getConfig().getMultiLevelDao().load();
        long result = levelProvider.getScoreUpToLevel(params.getLevel() - 1) + score;

        if (result <= best.getScore()) {
            result = best.getScore();
        }

        if (getBoard() != null) {
            getBoard().showTotalScore(result);
        }
    }

    void setParams(Params params) {
        this.params = params;
    }

    protected Params getParams() {
        return params;
    }

    List<LevelParams> getLevels() {
        return levelProvider.getPlayableLevels();
    }

    /**
     * The level number goes under "multi_level_param" before the subclass writes its own values.
     */
    @Override
    protected void onSave(GameState state) {
        state.putValue("multi_level_param", new IntegerValue(params.getLevel()));
        saveState(state);
    }

    /**
     * Params must be rebuilt from the stored level before updateTimer, which reads them; the
     * subclass restore runs last.
     */
    @Override
    protected void onRestore(GameState state) {
        Integer model = new IntegerValue(state.getRaw("multi_level_param")).getValue();
        params = createParams(model);

        updateTimer(getScore());

        restoreState(state);
    }

    @Override
    protected GameStateDao getStorageProvider() {
        return getConfig().getMultiLevelStateDao();
    }

    protected abstract void saveState(GameState state);

    /**
     * Its result picks the next-level stage and the completed screen over the retry dialog.
     */
    protected abstract boolean isExtraLevel(long score);

    protected abstract Params createParams(Integer level);

    protected abstract void restoreState(GameState state);

    /**
     * Result of one finished round: the level to record, the running total and whether the round
     * completed the level.
     */
    private static class LevelStage {
        private int level;
        private final long score;
        private boolean extra;

        LevelStage(int level, long score, boolean extra) {
            this.level = level;
            this.score = score;
            this.extra = extra;
        }

        int getLevel() {
            return level;
        }

        long getScore() {
            return score;
        }

        boolean isExtra() {
            return extra;
        }
    }
}
