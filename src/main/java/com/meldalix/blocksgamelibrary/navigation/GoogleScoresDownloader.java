/*
 * Pulls the player's own leaderboard scores for a game and merges them into the locally stored
 * high-score tables. download runs only when AppConfig.isAdsEnabled() returns true and the game
 * has level labels; it then issues one asynchronous load per difficulty, or a single load,
 * skipping any whose key is already recorded. Each ScoreCallback writes the loaded scores into the
 * user session and into the matching HighScoresDao table, then records the key so later calls skip
 * that leaderboard until reset.
 */
package com.meldalix.blocksgamelibrary.navigation;

import android.content.Context;

import com.meldalix.app.Logger;
import com.meldalix.leaderboard.LeaderboardService;
import com.meldalix.leaderboard.callback.ScoresLoadedListener;
import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;
import com.meldalix.blocksgamelibrary.achievements.UserSession;
import com.meldalix.blocksgamelibrary.score.HighScoresDao;
import com.meldalix.blocksgamelibrary.score.table.ScoreEntry;
import com.meldalix.blocksgamelibrary.score.table.ScoreTable;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class GoogleScoresDownloader {

    /**
     * Holds keys from buildKey for leaderboards already loaded. Keys are added only when results
     * arrive, so two download calls before the first response both issue requests.
     */
    private Set<String> downloadedKeys = new TreeSet<>();

    private final LeaderboardService leaderboardService;
    private final UserSession userSession;

    public GoogleScoresDownloader(LeaderboardService leaderboardService, UserSession userSession) {
        this.leaderboardService = leaderboardService;
        this.userSession = userSession;
    }

    /**
     * Replaces the set so every leaderboard is requested again on the next download.
     */
    public void reset() {
        downloadedKeys = new TreeSet<>();
    }

    public void download(Context context, GameDefinition game) {
        if(AppConfig.isAdsEnabled() && game.getLevelLabels() != null) {
            loadScores(context, game);
        }
    }

    private void loadScores(Context context, GameDefinition game) {
        Logger.debug("GoogleScoresDownloader load scores for game: "+game.getGameTag());

        // Uses one leaderboard per Difficulty value, each with its own key and callback.
        if(game.getLevelLabels().usesDifficultyLabels()) {
            for (Difficulty difficulty : Difficulty.values()) {
                String key = buildKey(game.getGameTag(), difficulty);
                if (!downloadedKeys.contains(key)) {

                    // A new DAO per request; each callback keeps its own and reads, updates and
                    // saves the table for its difficulty.
                    HighScoresDao dao = new HighScoresDao(context, game.getGameTag());
                    ScoreCallback callback = new ScoreCallback(dao, game, difficulty);
                    String leaderboardId = game.getLevelLabels().getLabel(difficulty);

                    leaderboardService.loadScores(callback, leaderboardId, 1, true);
                }
            }
        } else {

            // With no difficulty labels the key is the bare game tag, which is what buildKey
            // returns for a null difficulty.
            if (!downloadedKeys.contains(game.getGameTag())) {

                HighScoresDao dao = new HighScoresDao(context, game.getGameTag());
                ScoreCallback callback = new ScoreCallback(dao, game, null);
                String leaderboardId = game.getLevelLabels().getSingleLabel();

                leaderboardService.loadScores(callback, leaderboardId, 1, true);

            }
        }
    }

    private class ScoreCallback implements ScoresLoadedListener {

        GameDefinition game;
        Difficulty difficulty;
        HighScoresDao dao;

        ScoreCallback(HighScoresDao dao, GameDefinition game, Difficulty difficulty) {
            this.game = game;
            this.difficulty = difficulty;
            this.dao = dao;
        }

        @Override
        public void onLoadStarted() {}

        @Override
        public void onScoresLoaded(List<com.meldalix.leaderboard.model.ScoreEntry> scores) {
            // Each entry goes through the session, the table merge and key recording in turn; an
            // empty list records no key, so the next download requests that leaderboard again.
            for(int i = 0; i < scores.size(); i++) {
                com.meldalix.leaderboard.model.ScoreEntry scoreEntry = scores.get(i);

                String gameTag = game.getGameTag();
                long rawScore = scoreEntry.getScore();

                Logger.debug("GoogleScoresDownloader score loaded: " + gameTag + " level: " + difficulty + " score: " + rawScore);

                // A null difficulty is passed through, matching the single-leaderboard case.
                userSession.putScoreForGame(gameTag, difficulty, rawScore);

                ScoreTable scoreTable;
                // Reads the table for the same difficulty the save below writes, so the
                // per-difficulty and single tables stay separate.
                if(difficulty != null) {
                    scoreTable = dao.getScores(difficulty, game.getSortOrder());
                } else {
                    scoreTable = dao.getScores(game.getSortOrder());
                }

                String name = scoreEntry.getPlayer().getName();
                String token = scoreEntry.getPlayer().getId();

                // Built only to ask containsEntry whether the table already holds this score.
                ScoreEntry scoreEntryObj = new ScoreEntry(name, rawScore, 0L, token);

                // Adds and saves only unseen entries, so a repeated download does not duplicate a
                // score in the table.
                if(!scoreTable.containsEntry(scoreEntryObj)) {
                    scoreTable.addEntry(name, rawScore, token);
                    if (difficulty != null) {
                        dao.saveScores(difficulty, scoreTable);
                    } else {
                        dao.saveScores(scoreTable);
                    }
                }

                String key = buildKey(gameTag, difficulty);
                downloadedKeys.add(key);
            }
        }
    }

    /**
     * Example: tag "blocks" with a difficulty whose toString is "HARD" gives "blocks_HARD"; a null
     * difficulty gives just "blocks".
     */
    public String buildKey(String gameTag, Difficulty difficulty) {
        return difficulty != null ? gameTag + "_" + difficulty.toString() : gameTag;
    }
}
