/*
 * A lazily created single session that holds the signed-in user's id and name and a score for each
 * game and difficulty. Scores are stored under a ScoreKey built from the game name and an optional
 * Difficulty, so lookups match names ignoring case. Putting a score also calls the one callback
 * registered for an equal key, if there is one. reset clears the identity and the scores but
 * leaves the score callbacks registered.
 */
package com.meldalix.blocksgamelibrary.achievements;

import com.meldalix.blocksgamelibrary.achievements.data.ScoreUpdate;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;

import java.util.HashMap;
import java.util.Map;

public class UserSession {

    private static UserSession instance;

    private String userId;
    private String userName;
    private Map<ScoreKey, Long> scores;
    /**
     * One callback per key; adding another for an equal key replaces the earlier one.
     */
    private Map<ScoreKey, ScoreCallback> scoreListeners;

    private UserSession() {
        userId = "";
        userName = null;
        scores = new HashMap<>();
        scoreListeners = new HashMap<>();
    }

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public void reset() {
        userId = "";
        userName = null;
        scores = new HashMap<>();
    }

    @Override
    public String toString() {
        return "user[" + userId + " : " + userName + "] scores[" + scores.toString() + "]";
    }

    public synchronized void setUserId(String id) {
        this.userId = id;
    }

    public String getUserId() {
        return userId;
    }

    public synchronized void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public Long getScore(String game) {
        return getScoreForGame(game, null);
    }

    public Long getScoreForGame(String game, Difficulty difficulty) {
        // A null difficulty builds the same key as the one-argument constructor, so getScore(game)
        // and getScoreForGame(game, null) read the same entry; returns null when nothing is
        // stored.
        ScoreKey key = difficulty != null ? new ScoreKey(game, difficulty) : new ScoreKey(game);
        return scores.get(key);
    }

    public synchronized void putScoreForGame(String game, Difficulty difficulty, long score) {
        ScoreKey key = difficulty != null ? new ScoreKey(game, difficulty) : new ScoreKey(game);
        // Overwrites any earlier value for the key, higher or lower, before the callback is given
        // the new one.
        scores.put(key, score);

        ScoreCallback listener = scoreListeners.get(key);
        if (listener != null) {
            listener.onScoreChanged(score);
        }
    }

    public synchronized void putScore(String game, long score) {
        putScoreForGame(game, null, score);
    }

    public void addScoreListener(ScoreKey key, ScoreCallback listener) {
        scoreListeners.put(key, listener);
    }

    public void removeScoreListener(ScoreKey key) {
        scoreListeners.remove(key);
    }

    public ScoreUpdate createSummary() {
        return new ScoreUpdate(userName, userId);
    }

}
