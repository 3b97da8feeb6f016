/*
 * Pushes the player's locally stored best scores to the leaderboard, once per signed-in player.
 * checkAndUnlock gates the work and remembers the last player id handled. unlockLevelAchievements
 * reads stored scores from HighScoresDao and, for each one found, asks the client for the player's
 * current leaderboard entry. ScoreListener then reports the local score when there is no
 * leaderboard entry or when the game's SortOrder judges the local score better. PendingAchievement
 * carries the score, leaderboard id and sort order from the request to its callback.
 */
package com.meldalix.blocksgamelibrary.achievements;

import android.content.Context;

import com.meldalix.leaderboard.LeaderboardService;
import com.meldalix.leaderboard.callback.RankListener;
import com.meldalix.leaderboard.model.Player;
import com.meldalix.leaderboard.model.ScoreEntry;
import com.meldalix.blocksgamelibrary.config.AppConfig;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;
import com.meldalix.blocksgamelibrary.score.HighScoresDao;
import com.meldalix.blocksgamelibrary.score.table.SortOrder;

public class AchievementTracker {
    private Context context;
    private LeaderboardService client;
    private GameDefinition gameDefinition;
    /**
     * Id of the last player processed; null until the first run.
     */
    private String lastKey;

    public AchievementTracker(Context context, LeaderboardService client, GameDefinition gameDefinition) {
        this.client = client;
        this.context = context;
        this.gameDefinition = gameDefinition;
    }

    public void checkAndUnlock() {
        boolean hasLevels = gameDefinition.getLevelLabels()!=null;
        if (hasLevels && AppConfig.isRateEnabled() && client.isSignedIn()) {
            String key = client.getPlayer().getId();
            // Runs once per player id: repeated calls for the same player do nothing, while
            // switching accounts runs the sync again. lastKey is set as soon as the requests
            // start, not when they finish.
            if (lastKey == null || !lastKey.equals(key)) {
                unlockLevelAchievements();
                lastKey = key;
            }
        }
    }

    private void unlockLevelAchievements() {
        HighScoresDao dao = new HighScoresDao(context, gameDefinition.getGameTag());
        Player player = client.getPlayer();

        // Difficulty labels mean one leaderboard per difficulty, whose id is the difficulty label.
        // This matches which labels LevelLabels loads.
        if (gameDefinition.getLevelLabels().usesDifficultyLabels()) {
            for (final Difficulty difficulty : Difficulty.values()) {
                // Two ScoreEntry types are in play: this one is the local high-score row, while
                // the listener receives the leaderboard one. Difficulties with no stored score
                // start no request.
                com.meldalix.blocksgamelibrary.score.table.ScoreEntry oldEntry = dao.findScore(player.getId(), gameDefinition.getSortOrder(), difficulty);
                if (oldEntry!=null) {
                    PendingAchievement achievement = new PendingAchievement(oldEntry.getScore(), gameDefinition.getLevelLabels().getLabel(difficulty), gameDefinition.getSortOrder());
                    ScoreListener listener = new ScoreListener(achievement);
                    // The leaderboard id is the difficulty's label string, and each request
                    // completes independently.
                    client.loadPlayerRank(listener, achievement.leaderboardId);
                }
            }
        } else {
            com.meldalix.blocksgamelibrary.score.table.ScoreEntry oldEntry = dao.findScore(player.getId(), gameDefinition.getSortOrder());
            if (oldEntry!=null) {
                PendingAchievement achievement = new PendingAchievement(oldEntry.getScore(), gameDefinition.getLevelLabels().getSingleLabel(), gameDefinition.getSortOrder());
                ScoreListener listener = new ScoreListener(achievement);
                client.loadPlayerRank(listener, achievement.leaderboardId);
            }
        }
    }

    private class ScoreListener implements RankListener {
        PendingAchievement pending;

        ScoreListener(PendingAchievement pending) {
            this.pending = pending;
        }

        @Override
        public void onRankLoading() {
            //Not used
        }

        @Override
        public void onRankLoaded(ScoreEntry entry) {
            if (entry != null) {
                // Only a result of exactly 1 from comparing local against remote reports the local
                // score; any other result leaves the leaderboard unchanged.
                int result = pending.level.compareValues(pending.score, entry.getScore());
                if (result == 1)
                    client.reportScore(pending.leaderboardId, pending.score);
            } else {
                // No entry on the leaderboard yet: the local score is the player's best.
                client.reportScore(pending.leaderboardId, pending.score);
            }
        }
    }

    private class PendingAchievement {
        Long score;
        String leaderboardId;
        /**
         * Holds the SortOrder used to compare scores, not a difficulty.
         */
        SortOrder level;

        PendingAchievement(Long score, String leaderboardId, SortOrder level) {
            this.leaderboardId = leaderboardId;
            this.score = score;
            this.level = level;
        }

        @Override
        public String toString() {
            return score + ":" + level + ":" + leaderboardId;
        }
    }
}
