/*
 * Connects the score screens to the sign-in service: it clears stored scores, reports whether a
 * player is signed in and their name, and submits scores. When a submission succeeds, it also
 * updates the player's session best and gives the matching local entries the session summary.
 */
package com.meldalix.blocksgamelibrary.score;

import com.meldalix.app.Logger;
import com.meldalix.leaderboard.callback.ConnectionListener;
import com.meldalix.blocksgamelibrary.achievements.UserSession;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;
import com.meldalix.blocksgamelibrary.navigation.GameConfig;
import com.meldalix.blocksgamelibrary.navigation.NavigationDeps;
import com.meldalix.blocksgamelibrary.navigation.DefinedGame;

import java.util.Collection;

public class ScoreSubmitter extends DefinedGame {

    public ScoreSubmitter(GameDefinition appInfo, GameConfig gameHandler, NavigationDeps navigationDeps) {
        super(appInfo, gameHandler, navigationDeps);
    }

    /**
     * Clears the stored high scores.
     */
    void notifyScoresChanged() {
        getConfig().getHighScoresDao().clearScores();
    }

    void submitScore(final ScoreRecord score) {
        // Nothing happens unless a player is signed in. Score achievements for this time are
        // unlocked before the submission is sent.
        if (getDeps().getServices().isSignedIn()) {
            final String name = score.getName();
            final long time = score.getTime();

            Collection<Integer> newAchievements = getDefinition().getScoreAchievementIds(time);
            getDeps().getGameCatalog().unlockAchievementIds(newAchievements);

            Logger.info("Submit score to google: " + name + " : " + time);
            ConnectionListener connectionListener = new ConnectionListener() {
                @Override
                public void onSuccess() {
                    getDeps().getGameCatalog().unlockCircleRankAchievements(name);
                    getDeps().getGameCatalog().unlockGlobalRankAchievements(name, getDefinition().getAchievementSet());

                    Difficulty level = score.getDifficulty();
                    long currentTime = score.getTime();

                    UserSession userSession = getConfig().getUserSession();
                    String scoreGame = getDefinition().getGameTag();

                    Long currentScore = userSession.getScoreForGame(scoreGame, level);

                    // The session keeps one value per game and level. It is replaced when none
                    // exists, or when the sort order's compareValues returns 1 for the new time
                    // against the stored one.
                    if (currentScore == null || getDefinition().getSortOrder().compareValues(currentTime, currentScore) == 1) {
                        userSession.putScoreForGame(scoreGame, level, currentTime);
                    }

                    // Every local entry with this score gets the name and note of the session
                    // summary. A non-empty note then marks the row's upload icon as done.
                    getConfig().getHighScoresDao().updateScore(level, currentTime, userSession.createSummary());
                }

                // Failures are ignored, so the local entries keep no note and can be uploaded
                // again.
                @Override
                public void onFailure() {

                }
            };

            getDeps().getServices().submitScore(connectionListener, name, time);
        }
    }

    public boolean isSignedIn() {
        return getDeps().getServices().isSignedIn();
    }

    public String getPlayerName() {
        return getDeps().getServices().getPlayer().getName();
    }
}
