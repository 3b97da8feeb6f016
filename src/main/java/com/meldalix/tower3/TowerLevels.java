/*
 * Builds and serves the fixed, ordered list of 100 tower levels for the multi-level mode.
 * createLevels overrides the LevelCatalog hook and groups the levels into six stages. Each stage
 * opens with a level that carries an intro TextSpec and closes with a level that carries a
 * LevelProgress holding the stage number and an achievement resource. getLevel maps a 1-based
 * level number straight to a list position, so the order of the additions must follow the
 * numbering. buildPlayableLevels hands every caller the same single instance.
 */
package com.meldalix.tower3;

import com.meldalix.tower.R;
import com.meldalix.blocksgamelibrary.game.multilevel.LevelParams;
import com.meldalix.blocksgamelibrary.game.multilevel.LevelProgress;
import com.meldalix.blocksgamelibrary.levels.LevelCatalog;
import com.meldalix.blocksgamelibrary.dialog.TextSpec;
import com.meldalix.blocksgamelibrary.screens.Point;

import java.util.ArrayList;
import java.util.List;

public class TowerLevels extends LevelCatalog {

    /**
     * String resource ids for the stage achievements. Each one is passed to the LevelProgress of
     * the final level of its stage, which is level 12, 30, 48, 66, 84 or 100.
     */
    private static final int achievementStageTwoA = com.meldalix.tower.R.string.achievement_tower__stage_ii;
    private static final int achievementStageTwoB = com.meldalix.tower.R.string.achievement_tower__stage_ii;
    private static final int achievementStageThree = com.meldalix.tower.R.string.achievement_tower__stage_iii;
    private static final int achievementStageFour = com.meldalix.tower.R.string.achievement_tower__stage_iv;
    private static final int achievementStageFive = com.meldalix.tower.R.string.achievement_tower__stage_v;
    private static final int achievementStageSix = com.meldalix.tower.R.string.achievement_tower__stage_vi;

    /**
     * Set by the first buildPlayableLevels call and returned by every later call.
     */
    private static TowerLevels instance = null;

    /**
     * Private, so outside code can only get an instance through buildPlayableLevels.
     */
    private TowerLevels() {
    }

    /**
     * Creates the catalog lazily. The first call constructs it and every later call returns that
     * same object, so all callers share one TowerLevels.
     */
    public static TowerLevels buildPlayableLevels() {
        if (instance == null)
            instance = new TowerLevels();
        return instance;
    }

    @Override
    protected List<LevelParams> createLevels() {
        List<LevelParams> levels = new ArrayList<>();
        List<Integer> messageIds;
        // Each stage gets a new list instead of a cleared one. That way the list handed to an
        // earlier TextSpec stays as it was, whether or not TextSpec keeps the reference.
        messageIds = new ArrayList<>();
        messageIds.add(R.string.bl_tower_multi_level_dialog_remove_blocks_of_the_same_color);
        messageIds.add(R.string.bl_tower_multi_level_dialog_minus_points);
        messageIds.add(R.string.bl_tower_multi_level_dialog_time_is_running);
        // Level 1 opens stage 1 with a TextSpec built from the stage title resource, the stage
        // number 1 and the three message ids above. Only the first level of each stage passes a
        // TextSpec.
        levels.add(new TowerLevel(1, new Point(4, 8), 4, 60, 23000, TowerLevel.Objective.ScoreOnAllBlocks
                , new TextSpec(R.string.bl_dialog_multi_level_stage_title, 1, messageIds)));
        // Stage 1 pattern: within a board size, the fourth argument steps by 60 (60, 120, 180,
        // 240) and the fifth by 10000 (23000, 33000, 43000, 53000).
        levels.add(new TowerLevel(2, new Point(4, 8), 4, 120, 33000, TowerLevel.Objective.ScoreOnAllBlocks));
        levels.add(new TowerLevel(3, new Point(4, 8), 4, 180, 43000, TowerLevel.Objective.ScoreOnAllBlocks));
        levels.add(new TowerLevel(4, new Point(4, 8), 4, 240, 53000, TowerLevel.Objective.ScoreOnAllBlocks));

        // The larger board starts the fifth value a little higher, at 25000 instead of 23000, and
        // keeps the same 10000 step.
        levels.add(new TowerLevel(5, new Point(6, 10), 5, 60, 25000, TowerLevel.Objective.ScoreOnAllBlocks));
        levels.add(new TowerLevel(6, new Point(6, 10), 5, 120, 35000, TowerLevel.Objective.ScoreOnAllBlocks));
        levels.add(new TowerLevel(7, new Point(6, 10), 5, 180, 45000, TowerLevel.Objective.ScoreOnAllBlocks));
        levels.add(new TowerLevel(8, new Point(6, 10), 5, 240, 55000, TowerLevel.Objective.ScoreOnAllBlocks));

        // On (8, 12) the fifth value starts at 27000 and the step widens to 16000, reaching 75000
        // at level 12.
        levels.add(new TowerLevel(9, new Point(8, 12), 6, 60, 27000, TowerLevel.Objective.ScoreOnAllBlocks));
        levels.add(new TowerLevel(10, new Point(8, 12), 6, 120, 43000, TowerLevel.Objective.ScoreOnAllBlocks));
        levels.add(new TowerLevel(11, new Point(8, 12), 6, 180, 59000, TowerLevel.Objective.ScoreOnAllBlocks));
        // The last level of a stage uses the longer constructor. Here null fills the TextSpec slot
        // and LevelProgress(1, achievementStageTwoA) links stage 1 to its achievement resource.
        levels.add(new TowerLevel(12, new Point(8, 12), 6, 240, 75000, TowerLevel.Objective.ScoreOnAllBlocks
                , null, new LevelProgress(1, achievementStageTwoA)));

        // Stage 2 (levels 13 to 30) replaces only the first message with the one about a given
        // color. The other two messages repeat those of stage 1.
        messageIds = new ArrayList<>();
        messageIds.add(R.string.bl_tower_multi_level_dialog_remove_blocks_of_a_given_color);
        messageIds.add(R.string.bl_tower_multi_level_dialog_minus_points);
        messageIds.add(R.string.bl_tower_multi_level_dialog_time_is_running);
        // The board becomes (5, 8), which stage 1 did not use. The fourth argument here runs from
        // 20 to 70 in steps of 10, well below stage 1's values.
        levels.add(new TowerLevel(13, new Point(5, 8), 4, 20, 26000, TowerLevel.Objective.ScoreOnColor,
                new TextSpec(R.string.bl_dialog_multi_level_stage_title, 2, messageIds)));
        levels.add(new TowerLevel(14, new Point(5, 8), 4, 30, 32000, TowerLevel.Objective.ScoreOnColor));
        levels.add(new TowerLevel(15, new Point(5, 8), 4, 40, 37000, TowerLevel.Objective.ScoreOnColor));
        levels.add(new TowerLevel(16, new Point(5, 8), 4, 50, 42000, TowerLevel.Objective.ScoreOnColor));
        levels.add(new TowerLevel(17, new Point(5, 8), 4, 60, 47000, TowerLevel.Objective.ScoreOnColor));
        levels.add(new TowerLevel(18, new Point(5, 8), 4, 70, 54000, TowerLevel.Objective.ScoreOnColor));

        // On (6, 10) and (8, 12) the fourth argument starts again at 10 and climbs by 10 to 60.
        // The fifth rises in uneven steps, for example 37000, 41000, 47000.
        levels.add(new TowerLevel(19, new Point(6, 10), 5, 10, 37000, TowerLevel.Objective.ScoreOnColor));
        levels.add(new TowerLevel(20, new Point(6, 10), 5, 20, 41000, TowerLevel.Objective.ScoreOnColor));
        levels.add(new TowerLevel(21, new Point(6, 10), 5, 30, 47000, TowerLevel.Objective.ScoreOnColor));
        levels.add(new TowerLevel(22, new Point(6, 10), 5, 40, 52000, TowerLevel.Objective.ScoreOnColor));
        levels.add(new TowerLevel(23, new Point(6, 10), 5, 50, 60000, TowerLevel.Objective.ScoreOnColor));
        levels.add(new TowerLevel(24, new Point(6, 10), 5, 60, 67000, TowerLevel.Objective.ScoreOnColor));

        levels.add(new TowerLevel(25, new Point(8, 12), 6, 10, 42000, TowerLevel.Objective.ScoreOnColor));
        levels.add(new TowerLevel(26, new Point(8, 12), 6, 20, 49000, TowerLevel.Objective.ScoreOnColor));
        levels.add(new TowerLevel(27, new Point(8, 12), 6, 30, 56000, TowerLevel.Objective.ScoreOnColor));
        levels.add(new TowerLevel(28, new Point(8, 12), 6, 40, 64500, TowerLevel.Objective.ScoreOnColor));
        levels.add(new TowerLevel(29, new Point(8, 12), 6, 50, 69500, TowerLevel.Objective.ScoreOnColor));
        // Closes stage 2 with LevelProgress(2, achievementStageTwoB). As at level 12, null takes
        // the TextSpec slot.
        levels.add(new TowerLevel(30, new Point(8, 12), 6, 60, 80500, TowerLevel.Objective.ScoreOnColor
                , null, new LevelProgress(2, achievementStageTwoB)));

        // Stage 3 uses three round-based messages in place of the color and scoring ones.
        messageIds = new ArrayList<>();
        messageIds.add(R.string.bl_tower_multi_level_dialog_game_of_rounds);
        messageIds.add(R.string.bl_tower_multi_level_dialog_each_round_find_group);
        messageIds.add(R.string.bl_tower_multi_level_dialog_each_round_for_time_hurry);
        // Stage 3 (levels 31 to 48) fixes the fourth argument at 10. The fifth argument falls from
        // 3800 to 1500, and the same six values repeat on each board size. This is the only stage
        // where the fifth value drops from one level to the next.
        levels.add(new TowerLevel(31, new Point(5, 8), 4, 10, 3800, TowerLevel.Objective.FindGroupsOfBlocks,
                new TextSpec(R.string.bl_dialog_multi_level_stage_title, 3, messageIds)));
        levels.add(new TowerLevel(32, new Point(5, 8), 4, 10, 3300, TowerLevel.Objective.FindGroupsOfBlocks));
        levels.add(new TowerLevel(33, new Point(5, 8), 4, 10, 2800, TowerLevel.Objective.FindGroupsOfBlocks));
        levels.add(new TowerLevel(34, new Point(5, 8), 4, 10, 2300, TowerLevel.Objective.FindGroupsOfBlocks));
        levels.add(new TowerLevel(35, new Point(5, 8), 4, 10, 1900, TowerLevel.Objective.FindGroupsOfBlocks));
        levels.add(new TowerLevel(36, new Point(5, 8), 4, 10, 1500, TowerLevel.Objective.FindGroupsOfBlocks));

        levels.add(new TowerLevel(37, new Point(6, 10), 5, 10, 3800, TowerLevel.Objective.FindGroupsOfBlocks));
        levels.add(new TowerLevel(38, new Point(6, 10), 5, 10, 3300, TowerLevel.Objective.FindGroupsOfBlocks));
        levels.add(new TowerLevel(39, new Point(6, 10), 5, 10, 2800, TowerLevel.Objective.FindGroupsOfBlocks));
        levels.add(new TowerLevel(40, new Point(6, 10), 5, 10, 2300, TowerLevel.Objective.FindGroupsOfBlocks));
        levels.add(new TowerLevel(41, new Point(6, 10), 5, 10, 1900, TowerLevel.Objective.FindGroupsOfBlocks));
        levels.add(new TowerLevel(42, new Point(6, 10), 5, 10, 1500, TowerLevel.Objective.FindGroupsOfBlocks));

        levels.add(new TowerLevel(43, new Point(8, 12), 6, 10, 3800, TowerLevel.Objective.FindGroupsOfBlocks));
        levels.add(new TowerLevel(44, new Point(8, 12), 6, 10, 3300, TowerLevel.Objective.FindGroupsOfBlocks));
        levels.add(new TowerLevel(45, new Point(8, 12), 6, 10, 2800, TowerLevel.Objective.FindGroupsOfBlocks));
        levels.add(new TowerLevel(46, new Point(8, 12), 6, 10, 2300, TowerLevel.Objective.FindGroupsOfBlocks));
        levels.add(new TowerLevel(47, new Point(8, 12), 6, 10, 1900, TowerLevel.Objective.FindGroupsOfBlocks));
        levels.add(new TowerLevel(48, new Point(8, 12), 6, 10, 1500, TowerLevel.Objective.FindGroupsOfBlocks
                , null, new LevelProgress(3, achievementStageThree)));

        // Stage 4 messages cover finding a group by size and tapping and holding to count.
        messageIds = new ArrayList<>();
        messageIds.add(R.string.bl_tower_multi_level_dialog_find_group_by_size);
        messageIds.add(R.string.bl_tower_multi_level_dialog_tap_and_hold_to_count);
        messageIds.add(R.string.bl_tower_multi_level_dialog_time_is_running);
        // In stage 4 (levels 49 to 66) the fourth argument runs 10 to 14 on (5, 8), 9 to 14 on (6,
        // 10) and 8 to 14 on (8, 12). Larger boards therefore get more levels: 5, then 6, then 7,
        // for 18 in all.
        levels.add(new TowerLevel(49, new Point(5, 8), 4, 10, 50000, TowerLevel.Objective.CreateBigGroupOfBlocks,
                new TextSpec(R.string.bl_dialog_multi_level_stage_title, 4, messageIds)));
        levels.add(new TowerLevel(50, new Point(5, 8), 4, 11, 52000, TowerLevel.Objective.CreateBigGroupOfBlocks));
        levels.add(new TowerLevel(51, new Point(5, 8), 4, 12, 54000, TowerLevel.Objective.CreateBigGroupOfBlocks));
        levels.add(new TowerLevel(52, new Point(5, 8), 4, 13, 56000, TowerLevel.Objective.CreateBigGroupOfBlocks));
        levels.add(new TowerLevel(53, new Point(5, 8), 4, 14, 58000, TowerLevel.Objective.CreateBigGroupOfBlocks));

        levels.add(new TowerLevel(54, new Point(6, 10), 5, 9, 57000, TowerLevel.Objective.CreateBigGroupOfBlocks));
        levels.add(new TowerLevel(55, new Point(6, 10), 5, 10, 62000, TowerLevel.Objective.CreateBigGroupOfBlocks));
        levels.add(new TowerLevel(56, new Point(6, 10), 5, 11, 68000, TowerLevel.Objective.CreateBigGroupOfBlocks));
        levels.add(new TowerLevel(57, new Point(6, 10), 5, 12, 73000, TowerLevel.Objective.CreateBigGroupOfBlocks));
        levels.add(new TowerLevel(58, new Point(6, 10), 5, 13, 79000, TowerLevel.Objective.CreateBigGroupOfBlocks));
        levels.add(new TowerLevel(59, new Point(6, 10), 5, 14, 85000, TowerLevel.Objective.CreateBigGroupOfBlocks));

        // On the largest board the fifth value grows about 11000 to 14000 per level, from 67000 to
        // 138000.
        levels.add(new TowerLevel(60, new Point(8, 12), 6, 8, 67000, TowerLevel.Objective.CreateBigGroupOfBlocks));
        levels.add(new TowerLevel(61, new Point(8, 12), 6, 9, 78000, TowerLevel.Objective.CreateBigGroupOfBlocks));
        levels.add(new TowerLevel(62, new Point(8, 12), 6, 10, 89000, TowerLevel.Objective.CreateBigGroupOfBlocks));
        levels.add(new TowerLevel(63, new Point(8, 12), 6, 11, 101000, TowerLevel.Objective.CreateBigGroupOfBlocks));
        levels.add(new TowerLevel(64, new Point(8, 12), 6, 12, 112000, TowerLevel.Objective.CreateBigGroupOfBlocks));
        levels.add(new TowerLevel(65, new Point(8, 12), 6, 13, 124000, TowerLevel.Objective.CreateBigGroupOfBlocks));
        levels.add(new TowerLevel(66, new Point(8, 12), 6, 14, 138000, TowerLevel.Objective.CreateBigGroupOfBlocks
                , null, new LevelProgress(4, achievementStageFour)));

        // Stage 5 changes only the first message, to one that adds color to group size.
        messageIds = new ArrayList<>();
        messageIds.add(R.string.bl_tower_multi_level_dialog_find_group_by_size_and_color);
        messageIds.add(R.string.bl_tower_multi_level_dialog_tap_and_hold_to_count);
        messageIds.add(R.string.bl_tower_multi_level_dialog_time_is_running);
        // Stage 5 (levels 67 to 84) repeats stage 4's board sizes and fourth-argument ranges with
        // a color-based objective. Its fifth values are larger and climb up to 240000.
        levels.add(new TowerLevel(67, new Point(5, 8), 4, 10, 78000, TowerLevel.Objective.CreateBigGroupOfColor,
                new TextSpec(R.string.bl_dialog_multi_level_stage_title, 5, messageIds)));
        levels.add(new TowerLevel(68, new Point(5, 8), 4, 11, 83000, TowerLevel.Objective.CreateBigGroupOfColor));
        levels.add(new TowerLevel(69, new Point(5, 8), 4, 12, 88000, TowerLevel.Objective.CreateBigGroupOfColor));
        levels.add(new TowerLevel(70, new Point(5, 8), 4, 13, 93000, TowerLevel.Objective.CreateBigGroupOfColor));
        levels.add(new TowerLevel(71, new Point(5, 8), 4, 14, 98000, TowerLevel.Objective.CreateBigGroupOfColor));

        levels.add(new TowerLevel(72, new Point(6, 10), 5, 9, 107000, TowerLevel.Objective.CreateBigGroupOfColor));
        levels.add(new TowerLevel(73, new Point(6, 10), 5, 10, 117000, TowerLevel.Objective.CreateBigGroupOfColor));
        levels.add(new TowerLevel(74, new Point(6, 10), 5, 11, 127000, TowerLevel.Objective.CreateBigGroupOfColor));
        levels.add(new TowerLevel(75, new Point(6, 10), 5, 12, 137000, TowerLevel.Objective.CreateBigGroupOfColor));
        levels.add(new TowerLevel(76, new Point(6, 10), 5, 13, 147000, TowerLevel.Objective.CreateBigGroupOfColor));
        levels.add(new TowerLevel(77, new Point(6, 10), 5, 14, 157000, TowerLevel.Objective.CreateBigGroupOfColor));

        levels.add(new TowerLevel(78, new Point(8, 12), 6, 8, 118000, TowerLevel.Objective.CreateBigGroupOfColor));
        levels.add(new TowerLevel(79, new Point(8, 12), 6, 9, 138000, TowerLevel.Objective.CreateBigGroupOfColor));
        levels.add(new TowerLevel(80, new Point(8, 12), 6, 10, 158000, TowerLevel.Objective.CreateBigGroupOfColor));
        levels.add(new TowerLevel(81, new Point(8, 12), 6, 11, 178000, TowerLevel.Objective.CreateBigGroupOfColor));
        levels.add(new TowerLevel(82, new Point(8, 12), 6, 12, 200000, TowerLevel.Objective.CreateBigGroupOfColor));
        levels.add(new TowerLevel(83, new Point(8, 12), 6, 13, 220000, TowerLevel.Objective.CreateBigGroupOfColor));
        levels.add(new TowerLevel(84, new Point(8, 12), 6, 14, 240000, TowerLevel.Objective.CreateBigGroupOfColor
                , null, new LevelProgress(5, achievementStageFive)));

        // Stage 6 reuses the first two messages of stage 3 and the time message of stages 1, 2, 4
        // and 5.
        messageIds = new ArrayList<>();
        messageIds.add(R.string.bl_tower_multi_level_dialog_game_of_rounds);
        messageIds.add(R.string.bl_tower_multi_level_dialog_each_round_find_group);
        messageIds.add(R.string.bl_tower_multi_level_dialog_time_is_running);
        // Stage 6 (levels 85 to 100) has two runs of eight, with the fourth argument stepping by 2
        // from 6 to 20. Here (6, 10) pairs with a third argument of 4 and (8, 12) with 5, one
        // lower than in earlier stages.
        levels.add(new TowerLevel(85, new Point(6, 10), 4, 6, 95000, TowerLevel.Objective.CreateSmallGroupsOfBlocks,
                new TextSpec(R.string.bl_dialog_multi_level_stage_title, 6, messageIds)));
        levels.add(new TowerLevel(86, new Point(6, 10), 4, 8, 105000, TowerLevel.Objective.CreateSmallGroupsOfBlocks));
        levels.add(new TowerLevel(87, new Point(6, 10), 4, 10, 125000, TowerLevel.Objective.CreateSmallGroupsOfBlocks));
        levels.add(new TowerLevel(88, new Point(6, 10), 4, 12, 145000, TowerLevel.Objective.CreateSmallGroupsOfBlocks));
        levels.add(new TowerLevel(89, new Point(6, 10), 4, 14, 165000, TowerLevel.Objective.CreateSmallGroupsOfBlocks));
        levels.add(new TowerLevel(90, new Point(6, 10), 4, 16, 185000, TowerLevel.Objective.CreateSmallGroupsOfBlocks));
        levels.add(new TowerLevel(91, new Point(6, 10), 4, 18, 205000, TowerLevel.Objective.CreateSmallGroupsOfBlocks));
        levels.add(new TowerLevel(92, new Point(6, 10), 4, 20, 225000, TowerLevel.Objective.CreateSmallGroupsOfBlocks));

        levels.add(new TowerLevel(93, new Point(8, 12), 5, 6, 115000, TowerLevel.Objective.CreateSmallGroupsOfBlocks));
        levels.add(new TowerLevel(94, new Point(8, 12), 5, 8, 145000, TowerLevel.Objective.CreateSmallGroupsOfBlocks));
        levels.add(new TowerLevel(95, new Point(8, 12), 5, 10, 175000, TowerLevel.Objective.CreateSmallGroupsOfBlocks));
        levels.add(new TowerLevel(96, new Point(8, 12), 5, 12, 205000, TowerLevel.Objective.CreateSmallGroupsOfBlocks));
        levels.add(new TowerLevel(97, new Point(8, 12), 5, 14, 235000, TowerLevel.Objective.CreateSmallGroupsOfBlocks));
        levels.add(new TowerLevel(98, new Point(8, 12), 5, 16, 265000, TowerLevel.Objective.CreateSmallGroupsOfBlocks));
        levels.add(new TowerLevel(99, new Point(8, 12), 5, 18, 300000, TowerLevel.Objective.CreateSmallGroupsOfBlocks));
        // The final level closes stage 6 with LevelProgress(6, achievementStageSix). Nothing is
        // added after it.
        levels.add(new TowerLevel(100, new Point(8, 12), 5, 20, 330000, TowerLevel.Objective.CreateSmallGroupsOfBlocks
                , null, new LevelProgress(6, achievementStageSix)));

        // The list holds 100 entries, made up of 12 + 18 + 18 + 18 + 18 + 16 across the six
        // stages.
        return levels;
    }

    public TowerLevel getLevel(int levelNumber) {
        // Level numbers are 1-based: getLevel(1) reads index 0 and getLevel(100) reads index 99.
        // Numbers outside 1 to 100 fall outside the list built by createLevels. The cast relies on
        // getAllLevels returning those entries, every one of which is a TowerLevel.
        return (TowerLevel) getAllLevels().get(levelNumber - 1);
    }

    /**
     * Returns the string resource id that names this catalog's leaderboard.
     */
    @Override
    public int getLeaderboardResId() {
        return R.string.leaderboard_blocks_tower__multilevel;
    }
}
