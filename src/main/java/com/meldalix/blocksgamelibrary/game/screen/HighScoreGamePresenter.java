/*
 * Answers the presenter's score queries from two stores. One is the local score table from the
 * high scores store, read in the definition's sort order and saved back whole after each insert.
 * The other is the per-game best score kept in the user session under the game tag. Entries added
 * for local players carry a null note, while entries for signed-in players carry their player id,
 * which findScoreIndex matches on.
 */
package com.meldalix.blocksgamelibrary.game.screen;

import com.meldalix.leaderboard.model.Player;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.state.snapshot.GameRecord;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.achievements.ScoreKey;
import com.meldalix.blocksgamelibrary.achievements.UserSession;
import com.meldalix.blocksgamelibrary.score.table.ScoreEntry;
import com.meldalix.blocksgamelibrary.score.table.ScoreTable;

import java.util.Iterator;

/**
 * {@link GamePresenter} that keeps results in the local score table and the best score storage.
 */
public abstract class HighScoreGamePresenter<C extends GameView> extends GamePresenter<C> {

    protected HighScoreGamePresenter(GameDefinition def, GameConfig c, NavigationDeps n) {
        super(def, c, n);
    }

    @Override
    protected int recordScore(String name) {
        // The returned position is the new entry's index. A position of 0, the top of the table,
        // makes the name entry listener refresh the shown best score.
        ScoreTable scoreTable = getConfig().getHighScoresDao().getScores(getDefinition().getSortOrder());
        int position = scoreTable.addEntry(name, getGame().getScore(), null);
        getConfig().getHighScoresDao().saveScores(scoreTable);
        return position;
    }

    @Override
    protected boolean isTopScore(GameRecord record) {
        return getConfig().getHighScoresDao()
                .getScores(getDefinition().getSortOrder())
                .beatsBest(record.getScore());
    }

    @Override
    protected boolean isHighScore(GameRecord record) {
        return getConfig().getHighScoresDao()
                .getScores(getDefinition().getSortOrder())
                .qualifies(record.getScore());
    }

    @Override
    protected boolean isBestScoreBeaten(GameRecord record) {
        Long score = getConfig().getUserSession().getScore(getDefinition().getGameTag());
        // A missing best counts as beaten, but a tie does not. For example, with a stored 100, a
        // game of 100 gives false and a game of 101 gives true.
        return score == null || score < record.getScore();
    }

    @Override
    protected void saveBestScore(GameRecord record) {
        getConfig().getUserSession().putScore(getDefinition().getGameTag(), record.getScore());
    }

    @Override
    protected String getGameName() {
        // This label is used as the mode name for the score submission and for the rank
        // achievements.
        return getDefinition().getLevelLabels().getSingleLabel();
    }

    @Override
    protected ScoreKey createScoreRequest() {
        return new ScoreKey(getDefinition().getGameTag());
    }

    @Override
    protected int saveOnlineRank() {
        // The result stays -1, and nothing is written, when the player is not signed in.
        int position = -1;
        if (isNetworkGame()) {
            Player player = getDeps().getServices().getPlayer();
            // The player's name becomes the entry's name, and the player id becomes its note.
            String userId = player.getName();
            String playerId = player.getId();

            ScoreTable scoreTable = getConfig().getHighScoresDao().getScores(getDefinition().getSortOrder());
            position = scoreTable.addEntry(userId, getGame().getScore(), playerId);
            getConfig().getHighScoresDao().saveScores(scoreTable);
        }
        return position;
    }

    @Override
    protected Long getBestScore() {
        return getConfig().getHighScoresDao().getTopScore(getDefinition().getSortOrder());
    }

    @Override
    protected boolean isCurrentScoreTop() {
        return getConfig().getHighScoresDao()
                .getScores(getDefinition().getSortOrder())
                .beatsBest(getGame().getScore());
    }

    @Override
    public int findScoreIndex() {
        long yourscore = getGame().getScore();

        Iterator<ScoreEntry> scoreIterator = getConfig().getHighScoresDao()
                .getScores(getDefinition().getSortOrder())
                .iterator();

        // Every entry is checked and a later match overwrites an earlier one, so the last matching
        // position wins. For example, table scores 500, 300, 300 and a local game of 300 give 2; a
        // score not in the table gives -1.
        int rank = -1;
        int position = 0;
        for (Iterator<ScoreEntry> i = scoreIterator; i.hasNext(); position++) {
            ScoreEntry recordEntry = i.next();
            if (isNetworkGame()) {
                // Signed-in players must also match on their player id, so equal scores of other
                // players are skipped.
                String playerId = getDeps().getServices().getPlayer().getId();
                if (recordEntry.getScore() == yourscore && playerId.equals(recordEntry.getNote())) {
                    rank = position;
                }
            } else {
                if (recordEntry.getScore() == yourscore) {
                    rank = position;
                }
            }
        }
        return rank;
    }


    @Override
    protected boolean isCurrentScoreRanked() {
        return getConfig().getHighScoresDao().getScores(getDefinition().getSortOrder())
                .qualifies(getGame().getScore());
    }

    @Override
    protected Long getOnlineBestScore() {
        UserSession storage = getConfig().getUserSession();
        String gameTag = getDefinition().getGameTag();
        return storage.getScoreForGame(gameTag, null);
    }

    @Override
    protected boolean isBestScoreNotExceeded() {
        final UserSession storage = getConfig().getUserSession();
        final Long currentBestScore = storage.getScore(getDefinition().getGameTag());
        // Unlike isBestScoreBeaten, a tie counts here: a stored 100 with a game of 100 gives true.
        // This matters because restoreDialogsState calls it after saveBestScore may already have
        // stored this game's score.
        return currentBestScore == null || currentBestScore <= getGame().getScore();
    }
}
