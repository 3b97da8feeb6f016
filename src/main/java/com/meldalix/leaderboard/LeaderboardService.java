/*
 * Contract for a game-services backend. It covers sign-in and connection state, score submission
 * and reporting, and achievement unlocks and increments. It also opens the leaderboard and
 * achievement screens. Loads of scores, rank, player icon and achievement counts are asynchronous,
 * and their results arrive through the listeners in the callback package.
 */
package com.meldalix.leaderboard;

import com.meldalix.leaderboard.callback.ConnectionListener;
import com.meldalix.leaderboard.callback.IconListener;
import com.meldalix.leaderboard.callback.PositionListener;
import com.meldalix.leaderboard.callback.RankListener;
import com.meldalix.leaderboard.callback.ScoresLoadedListener;
import com.meldalix.leaderboard.model.Player;

public interface LeaderboardService {

    /**
     * Interface constant, so implicitly public, static and final, built from fixed literal id and
     * name values.
     */
    Player DEFAULT_PLAYER = new Player("player_id", "Player_One");

    void loadAchievementCounts(PositionListener listener);

    void loadScores(ScoresLoadedListener listener, String leaderboardId, int limit, boolean restart);

    void submitScore(ConnectionListener listener, String leaderboardId, long value);

    void loadPlayerIcon(IconListener callback);

    void loadPlayerRank(RankListener callback, String leaderboardId);

    void showLeaderboard(String leaderboardId);

    void reportScore(String leaderboardId, long value);

    boolean isSignedIn();

    void unlockAchievement(String achievementId);

    boolean isSigningIn();

    void connect();

    void incrementAchievement(String achievementId);

    void showAchievements();

    Player getPlayer();

    void signIn();

    void signOut();

}
