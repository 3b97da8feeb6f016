/*
 * Base presenter for level-based games that keeps local high-score tables per difficulty and a
 * per-game best score in the user session. Each score check re-reads the score table from the
 * high-scores DAO for the current difficulty and the definition's sort order, so nothing is cached
 * between calls. recordScore and saveOnlineRank follow the same load, add and save sequence; the
 * online path stores the player id as the entry note, which findScoreIndex later matches. The
 * difficulty always comes from the game screen's current level, which attachView may replace from
 * a pending launch request before the view is attached.
 */
package com.meldalix.blocksgamelibrary.game.screen;

import com.meldalix.blocksgamelibrary.achievements.ScoreKey;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.NotSupportedStateTransitionDetected;
import com.meldalix.blocksgamelibrary.game.state.snapshot.GameRecord;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.LaunchRequest;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.score.table.ScoreEntry;
import com.meldalix.blocksgamelibrary.score.table.ScoreTable;
import com.meldalix.leaderboard.model.Player;

import java.util.Iterator;

public abstract class ScoredLevelState<S extends GameView> extends GamePresenter<S> {

    protected ScoredLevelState(GameDefinition gameDefinition,
                               GameConfig config,
                               NavigationDeps navigationDeps) {
        super(gameDefinition, config, navigationDeps);
    }

    @Override
    public int recordScore(String pendingUsername) {
        ScoreTable scoreTable = getConfig().getHighScoresDao().getScores(getDifficulty(), getDefinition().getSortOrder());
        int position = scoreTable.addEntry(pendingUsername, getGame().getScore(), null);
        getConfig().getHighScoresDao().saveScores(getDifficulty(), scoreTable);
        return position;
    }

    @Override
    public int saveOnlineRank() {
        // Stays -1 when the game is not a network game, so callers get that value and the table is
        // left untouched.
        int position = -1;
        if (isNetworkGame()) {
            Player player = getDeps().getServices().getPlayer();
            String userName = player.getName();
            String userId = player.getId();
            ScoreTable scoreTable = getConfig().getHighScoresDao().getScores(getDifficulty(), getDefinition().getSortOrder());
            // The player id goes into the note slot, which lets findScoreIndex tell this player's
            // entries apart from others with an equal score.
            position = scoreTable.addEntry(userName, getGame().getScore(), userId);
            getConfig().getHighScoresDao().saveScores(getDifficulty(), scoreTable);
        }
        return position;
    }

    @Override
    protected Long getBestScore() {
        return getConfig().getHighScoresDao().getTopScore(getDifficulty(), getDefinition().getSortOrder());
    }

    @Override
    protected boolean isTopScore(GameRecord gameRecord) {
        // Uses the record's own difficulty rather than the current level, so a saved record is
        // checked against the table it was played on.
        return getConfig().getHighScoresDao()
                .getScores(gameRecord.getDifficulty(), getDefinition().getSortOrder())
                .beatsBest(gameRecord.getScore());
    }

    @Override
    protected boolean isCurrentScoreTop() {
        return getConfig().getHighScoresDao()
                .getScores(getDifficulty(), getDefinition().getSortOrder())
                .beatsBest(getGame().getScore());
    }

    @Override
    protected boolean isHighScore(GameRecord gameRecord) {
        return getConfig().getHighScoresDao()
                .getScores(gameRecord.getDifficulty(), getDefinition().getSortOrder())
                .qualifies(gameRecord.getScore());
    }

    @Override
    public int findScoreIndex() {
        // Stays -1 when no entry matches the score of the game that just ended.
        int index = -1;
        long lastScore = getGame().getScore();
        ScoreTable scoreTable = getConfig().getHighScoresDao().getScores(getDifficulty(), getDefinition().getSortOrder());
        Iterator<ScoreEntry> rankItr = scoreTable.iterator();
        int counter = 0;
        // The last matching entry in the table wins.
        while (rankItr.hasNext()) {
            ScoreEntry rankEntry = rankItr.next();
            if (isNetworkGame()) {
                // Re-read on every entry; in network mode an entry counts only if its note equals
                // the current player's id, as written by saveOnlineRank.
                String userId = getDeps().getServices().getPlayer().getId();
                if (rankEntry.getScore() == lastScore && userId.equals(rankEntry.getNote())) {
                    index = counter;
                }
            } else {
                if (rankEntry.getScore() == lastScore) {
                    index = counter;
                }
            }
            counter++;
        }
        return index;
    }

    @Override
    protected boolean isCurrentScoreRanked() {
        return getConfig().getHighScoresDao().getScores(getDifficulty(), getDefinition().getSortOrder())
                .qualifies(getGame().getScore());
    }

    @Override
    protected Long getOnlineBestScore() {
        // Reads the per-game best from the user session, not from the local table, and can be null
        // when nothing has been stored for this game and level.
        Difficulty difficulty = getDifficulty();
        return getConfig().getUserSession().getScoreForGame(getDefinition().getGameId(), difficulty);
    }

    @Override
    protected boolean isBestScoreBeaten(GameRecord gameRecord) {
        Long best = getConfig().getUserSession().getScoreForGame(getDefinition().getGameId(), gameRecord.getDifficulty());
        // A missing best counts as beaten; otherwise the score must be strictly higher, so with
        // best 100 a score of 100 gives false.
        return best == null || best < gameRecord.getScore();
    }


    @Override
    protected boolean isBestScoreNotExceeded() {
        Long best = getConfig().getUserSession().getScoreForGame(getDefinition().getGameId(), getDifficulty());
        // Unlike isBestScoreBeaten, an equal score also yields true: with best 100 and score 100
        // this returns true.
        return best == null || best <= getGame().getScore();
    }

    @Override
    protected void saveBestScore(GameRecord gameRecord) {
        // Stores the record's score under its own difficulty, whatever level is currently
        // selected.
        getConfig().getUserSession().putScoreForGame(getDefinition().getGameId(), gameRecord.getDifficulty(), gameRecord.getScore());
    }

    @Override
    protected ScoreKey createScoreRequest() {
        return new ScoreKey(getDefinition().getGameId(), getDifficulty());
    }

    @Override
    public void attachView(S view) throws NotSupportedStateTransitionDetected {
        LaunchRequest request = getConfig().getLaunchRequest();
        // A pending new-game request is applied before the view is attached.
        if (LaunchRequest.REQUEST_NEW_GAME.equals(request)) {
            ((LeveledGameScreen) getGame()).setLevel(request.getPendingGame());
        }
        super.attachView(view);
    }

    @Override
    protected String getGameName() {
        return getDefinition().getLevelLabels().getLabel(getDifficulty());
    }

    public Difficulty getDifficulty() {
        // Requires the game to be a LeveledGameScreen; any other game type makes this cast throw
        // ClassCastException.
        LeveledGameScreen gameScreen = (LeveledGameScreen) getGame();
        return gameScreen.getLevel();
    }
}
