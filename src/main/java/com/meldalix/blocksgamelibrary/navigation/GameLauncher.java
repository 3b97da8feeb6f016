/*
 * Keeps the LeaderboardService given at construction. LaunchCallback declares no methods, so any
 * object can be passed as the callback.
 */
package com.meldalix.blocksgamelibrary.navigation;

import android.content.Context;

import com.meldalix.leaderboard.LeaderboardService;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.player.achievements.AchievementListener;

public class GameLauncher  {

    public interface LaunchCallback {

    };

    private final LeaderboardService leaderboardService;

    public GameLauncher(LeaderboardService leaderboardService) {
        this.leaderboardService = leaderboardService;
    }

    public void launch(Context context, LaunchCallback callback, GameDefinition definition, AchievementListener achievementListener) {
    }

}
