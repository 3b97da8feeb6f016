/*
 * Loads and hands out the display labels for a game's levels, which AchievementTracker also uses
 * as leaderboard ids. The constructor calls usesDifficultyLabels once and reads either the single
 * label or one label per difficulty from resources. The resource ids come from the subclass.
 */
package com.meldalix.blocksgamelibrary.config;

import com.meldalix.blocksgamelibrary.R;
import android.content.Context;

import com.meldalix.blocksgamelibrary.game.screen.Difficulty;

public abstract class LevelLabels {
    private String easyLabel;
    private String hardLabel;
    private String singleLabel;
    private String mediumLabel;

    /**
     * When usesDifficultyLabels() is false only the single label is loaded, and when it is true the
     * three difficulty labels are loaded. The other fields stay null, and callers depend on this
     * mapping.
     */
    public LevelLabels(Context context) {
        if (!usesDifficultyLabels()) {
            int resId = getSingleResId();
            singleLabel = context.getResources().getString(resId);
        } else {
            easyLabel = context.getResources().getString(resolveDifficultyResId(Difficulty.EASY));
            mediumLabel = context.getResources().getString(resolveDifficultyResId(Difficulty.MEDIUM));
            hardLabel = context.getResources().getString(resolveDifficultyResId(Difficulty.HARD));
        }
    }

    /**
     * Maps each difficulty to the library's own level-name strings; null or any other value gives
     * -1. The constructor loads labels through resolveDifficultyResId, not through this method.
     */
    public int getDifficultyResId(Difficulty difficulty) {
        final int resId;
        if (Difficulty.EASY.equals(difficulty)) {
            resId = R.string.bl_game_level_easy;
        } else if (Difficulty.MEDIUM.equals(difficulty)) {
            resId = R.string.bl_game_level_medium;
        } else if (Difficulty.HARD.equals(difficulty)) {
            resId = R.string.bl_game_level_hard;
        } else {
            resId = -1;
        }
        return resId;
    }

    protected abstract int resolveDifficultyResId(Difficulty difficulty);

    public abstract boolean usesDifficultyLabels();
    protected abstract int getSingleResId();

    public String getSingleLabel() {
        return singleLabel;
    }

    /**
     * Returns null for a difficulty outside the three, and for every difficulty when only the
     * single label was loaded.
     */
    public String getLabel(Difficulty difficulty) {
        String result = null;
        if (Difficulty.EASY.equals(difficulty)) {
            result = easyLabel;
        } else if (Difficulty.MEDIUM.equals(difficulty)) {
            result = mediumLabel;
        } else if (Difficulty.HARD.equals(difficulty)) {
            result = hardLabel;
        }
        return result;
    }
}
