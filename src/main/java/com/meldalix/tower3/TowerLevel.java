/*
 * Level parameters for the game: the point target, time limit and objective are added to the base
 * LevelParams number, size, move limit, message and progress. Objective pairs each goal with
 * whether it uses a required block value and the text resource the screen formats.
 */
package com.meldalix.tower3;

import com.meldalix.tower.R;
import com.meldalix.blocksgamelibrary.dialog.TextSpec;
import com.meldalix.blocksgamelibrary.game.multilevel.LevelParams;
import com.meldalix.blocksgamelibrary.game.multilevel.LevelProgress;
import com.meldalix.blocksgamelibrary.screens.Point;

/**
 * Cols, Rows, moves, score on an color, time limit
 */
public class TowerLevel extends LevelParams {

    private int timeLimit;
    private int pointTarget;
    private Objective objective;

    public TowerLevel(int levelNumber,
                      Point size,
                      int moveLimit,
                      int pointTarget,
                      int timeLimit,
                      Objective objective) {
        // The shorter constructors pass null for the message and level progress.
        this(levelNumber, size, moveLimit, pointTarget, timeLimit, objective, null, null);
    }

    public TowerLevel(int levelNumber,
                      Point size,
                      int moveLimit,
                      int pointTarget,
                      int timeLimit,
                      Objective objective,
                      TextSpec message) {
        this(levelNumber, size, moveLimit, pointTarget, timeLimit, objective, message, null);
    }

    public TowerLevel(int levelNumber,
                      Point size,
                      int moveLimit,
                      int pointTarget,
                      int timeLimit,
                      Objective objective,
                      TextSpec message,
                      LevelProgress levelProgress) {

        super(levelNumber, size, moveLimit, message, levelProgress);
        // The point target serves both as the points to win and as the exact group size for the
        // two CreateBig objectives.
        this.pointTarget = pointTarget;
        this.timeLimit = timeLimit;
        this.objective = objective;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public int getPointTarget() {
        return pointTarget;
    }

    public Objective getObjective() {
        return objective;
    }

    @Override
    public int cellCount() {
        return pointTarget;
    }

    @Override
    public String toString() {
        // Appends the point target, time limit, block-value flag and text resource to the base
        // string, separated by colons.
        return super.toString() + ":" +
                pointTarget + ":" +
                timeLimit + ":" +
                objective.getRequiresBlockValue() + ":" +
                objective.getTextResId();
    }

    /**
     * The boolean decides whether a required block is chosen and shown; the text resource is
     * formatted with the remaining points and, for the two group objectives, the target group
     * size.
     */
    public enum Objective {
        /**
         * Every group of three or more scores its size; short selections are penalized.
         */
        ScoreOnAllBlocks(false, R.string.bl_tower_multi_level_score_on_all_blocks_text),
        ScoreOnColor(true, R.string.bl_tower_multi_level_score_on_color_text),
        /**
         * Scores one point for an exact value and size match and restarts the timer.
         */
        FindGroupsOfBlocks(true, R.string.bl_tower_multi_level_find_group_of_blocks_text),
        CreateBigGroupOfBlocks(false, R.string.bl_tower_multi_level_create_big_group_of_blocks_text),
        CreateBigGroupOfColor(true, R.string.bl_tower_multi_level_create_big_group_of_color_text),
        /**
         * The target is redrawn only after a scoring removal, and always to a value and size pair
         * not on the board.
         */
        CreateSmallGroupsOfBlocks(true, R.string.bl_tower_multi_level_create_small_groups_of_blocks_text);

        private boolean requiresBlockValue;
        private int textResId;

        Objective(boolean requiresBlockValue, int textResId) {
            this.requiresBlockValue = requiresBlockValue;
            this.textResId = textResId;
        }

        public boolean getRequiresBlockValue() {
            return requiresBlockValue;
        }

        public int getTextResId() {
            return textResId;
        }
    }
}
