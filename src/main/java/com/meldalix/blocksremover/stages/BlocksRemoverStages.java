/*
 * Builds the ordered catalogue of 182 multi-level game levels in five stages: plain levels, then
 * stone, color changer, bomb and block switcher levels. createLevels appends each LevelInfo in
 * level-number order, so list position n-1 holds level n, and getLevel relies on that order when
 * it indexes getAllLevels. The last level of each stage carries a LevelProgress that pairs the
 * stage number with that stage's achievement string id. The first level of each special-block
 * stage carries a TextSpec dialog. The class is used through one lazily created instance from
 * getInstance.
 */
package com.meldalix.blocksremover.stages;

import com.meldalix.blocksgamelibrary.dialog.TextSpec;
import com.meldalix.blocksgamelibrary.game.multilevel.LevelProgress;
import com.meldalix.blocksgamelibrary.game.multilevel.LevelParams;
import com.meldalix.blocksgamelibrary.game.multilevel.c.counts.BasicCounts;
import com.meldalix.blocksgamelibrary.game.multilevel.c.counts.BlockSwitcherCounts;
import com.meldalix.blocksgamelibrary.game.multilevel.c.counts.BombCounts;
import com.meldalix.blocksgamelibrary.game.multilevel.c.counts.ColorChangerCounts;
import com.meldalix.blocksgamelibrary.game.multilevel.c.counts.StoneCounts;
import com.meldalix.blocksgamelibrary.levels.LevelCatalog;
import com.meldalix.blocksgamelibrary.screens.Point;
import com.meldalix.blocksremover.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends LevelCatalog by supplying the level list and the leaderboard resource id. getLevel reads
 * levels back through the inherited getAllLevels.
 */
public class BlocksRemoverStages extends LevelCatalog {
    /**
     * These five ids are used in createLevels and nowhere else. Each is passed to exactly one
     * LevelProgress, on levels 55, 84, 117, 150 and 182, together with its stage number 1 to 5.
     */
    private static final int stage1AchievementId = R.string.achievement_remover__stage_i;
    private static final int stage2AchievementId = R.string.achievement_remover__stage_ii;
    private static final int stage3AchievementId = R.string.achievement_remover__stage_iii;
    private static final int stage4AchievementId = R.string.achievement_remover__stage_iv;
    private static final int stage5AchievementId = R.string.achievement_remover__stage_v;

    /**
     * Stays null until the first getInstance call creates the object. Every later call returns
     * that same object.
     */
    private static BlocksRemoverStages instance = null;

    /**
     * The constructor is private, so getInstance is the only way code outside this class can get
     * an instance.
     */
    private BlocksRemoverStages() {
    }

    /**
     * Checks for null, so the constructor runs on the first call only.
     */
    public static BlocksRemoverStages getInstance() {
        if (instance == null) {
            instance = new BlocksRemoverStages();
        }
        return instance;
    }

    @Override
    public List<LevelParams> createLevels() {
        // Levels must be added in ascending number order with no gaps. getLevel turns a level
        // number into a list index by subtracting one, so inserting or reordering entries here
        // moves every later level.
        List<LevelParams> levels = new ArrayList<>();
        // Levels 1 to 25 form five groups of five. Within a group the third argument stays fixed
        // while the Point grows, for example from (3,3) to (6,6) for the value 3. Across the
        // groups that third argument steps from 3 up to 7.
        levels.add(new LevelInfo(1, new Point(3, 3), 3));
        levels.add(new LevelInfo(2, new Point(4, 4), 3));
        levels.add(new LevelInfo(3, new Point(5, 5), 3));
        levels.add(new LevelInfo(4, new Point(5, 6), 3));
        levels.add(new LevelInfo(5, new Point(6, 6), 3));
        levels.add(new LevelInfo(6, new Point(4, 4), 4));
        levels.add(new LevelInfo(7, new Point(4, 5), 4));
        levels.add(new LevelInfo(8, new Point(5, 5), 4));
        levels.add(new LevelInfo(9, new Point(5, 6), 4));
        levels.add(new LevelInfo(10, new Point(6, 6), 4));
        levels.add(new LevelInfo(11, new Point(4, 4), 5));
        levels.add(new LevelInfo(12, new Point(4, 5), 5));
        levels.add(new LevelInfo(13, new Point(5, 5), 5));
        levels.add(new LevelInfo(14, new Point(5, 6), 5));
        levels.add(new LevelInfo(15, new Point(6, 6), 5));
        levels.add(new LevelInfo(16, new Point(5, 5), 6));
        levels.add(new LevelInfo(17, new Point(5, 6), 6));
        levels.add(new LevelInfo(18, new Point(6, 6), 6));
        levels.add(new LevelInfo(19, new Point(6, 7), 6));
        levels.add(new LevelInfo(20, new Point(7, 7), 6));
        levels.add(new LevelInfo(21, new Point(5, 5), 7));
        levels.add(new LevelInfo(22, new Point(5, 6), 7));
        levels.add(new LevelInfo(23, new Point(6, 6), 7));
        levels.add(new LevelInfo(24, new Point(6, 7), 7));
        levels.add(new LevelInfo(25, new Point(7, 7), 7));

        // Levels 26 to 50 repeat the 3-to-7 grouping of the third argument with larger Point
        // values, from (7,7) up to (9,10).
        levels.add(new LevelInfo(26, new Point(7, 7), 3));
        levels.add(new LevelInfo(27, new Point(7, 8), 3));
        levels.add(new LevelInfo(28, new Point(8, 8), 3));
        levels.add(new LevelInfo(29, new Point(8, 9), 3));
        levels.add(new LevelInfo(30, new Point(9, 9), 3));
        levels.add(new LevelInfo(31, new Point(7, 7), 4));
        levels.add(new LevelInfo(32, new Point(7, 8), 4));
        levels.add(new LevelInfo(33, new Point(8, 8), 4));
        levels.add(new LevelInfo(34, new Point(8, 9), 4));
        levels.add(new LevelInfo(35, new Point(9, 9), 4));
        levels.add(new LevelInfo(36, new Point(7, 7), 5));
        levels.add(new LevelInfo(37, new Point(7, 8), 5));
        levels.add(new LevelInfo(38, new Point(8, 8), 5));
        levels.add(new LevelInfo(39, new Point(8, 9), 5));
        levels.add(new LevelInfo(40, new Point(9, 9), 5));
        levels.add(new LevelInfo(41, new Point(7, 8), 6));
        levels.add(new LevelInfo(42, new Point(8, 8), 6));
        levels.add(new LevelInfo(43, new Point(8, 9), 6));
        levels.add(new LevelInfo(44, new Point(9, 9), 6));
        levels.add(new LevelInfo(45, new Point(9, 10), 6));
        levels.add(new LevelInfo(46, new Point(7, 8), 7));
        levels.add(new LevelInfo(47, new Point(8, 8), 7));
        levels.add(new LevelInfo(48, new Point(8, 9), 7));
        levels.add(new LevelInfo(49, new Point(9, 9), 7));
        levels.add(new LevelInfo(50, new Point(9, 10), 7));

        // Levels 51 to 54 keep Point (10,10) and only step the third argument from 3 to 6. Level
        // 55 then finishes the pattern at 7.
        levels.add(new LevelInfo(51, new Point(10, 10), 3));
        levels.add(new LevelInfo(52, new Point(10, 10), 4));
        levels.add(new LevelInfo(53, new Point(10, 10), 5));
        levels.add(new LevelInfo(54, new Point(10, 10), 6));
        // Level 55 uses the longer constructor so it can attach LevelProgress(1, stage 1
        // achievement). Passing a BasicCounts and a null TextSpec fills the slots in between, so
        // this level shows no dialog and closes stage 1.
        levels.add(new LevelInfo(55, new Point(10, 10), 7,
                new BasicCounts(), null,
                new LevelProgress(1, stage1AchievementId)
        ));

        // special blocks: stone, color changer, bomb, block switcher
        // stone
        levels.add(new LevelInfo(56, new Point(4, 4), 3,
                new StoneCounts(3),
                new TextSpec(
                        R.string.bl_dialog_multi_level_about_stone_title,
                        R.string.bl_dialog_multi_level_about_stone_message),
                null));
        // After level 56 introduces stones with its dialog, the short four-argument constructor
        // adds only the StoneCounts. The dialog and progress slots are left to whatever that
        // constructor supplies.
        levels.add(new LevelInfo(57, new Point(5, 5), 3,
                new StoneCounts(6)));
        levels.add(new LevelInfo(58, new Point(6, 6), 3,
                new StoneCounts(9)));
        levels.add(new LevelInfo(59, new Point(5, 5), 4,
                new StoneCounts(4)));
        levels.add(new LevelInfo(60, new Point(6, 6), 4,
                new StoneCounts(7)));
        levels.add(new LevelInfo(61, new Point(7, 7), 4,
                new StoneCounts(10)));
        levels.add(new LevelInfo(62, new Point(6, 6), 5,
                new StoneCounts(5)));
        levels.add(new LevelInfo(63, new Point(7, 7), 5,
                new StoneCounts(8)));
        levels.add(new LevelInfo(64, new Point(8, 8), 5,
                new StoneCounts(11)));
        levels.add(new LevelInfo(65, new Point(7, 7), 6,
                new StoneCounts(6)));
        levels.add(new LevelInfo(66, new Point(8, 8), 6,
                new StoneCounts(9)));
        levels.add(new LevelInfo(67, new Point(9, 9), 6,
                new StoneCounts(12)));
        levels.add(new LevelInfo(68, new Point(8, 8), 7,
                new StoneCounts(7)));
        levels.add(new LevelInfo(69, new Point(9, 9), 7,
                new StoneCounts(13)));
        // Levels 70 to 84 all use Point (10,10). For each third-argument value from 3 to 7 there
        // are three levels, with stone counts 7, 14 and 21.
        levels.add(new LevelInfo(70, new Point(10, 10), 3,
                new StoneCounts(7)));
        levels.add(new LevelInfo(71, new Point(10, 10), 3,
                new StoneCounts(14)));
        levels.add(new LevelInfo(72, new Point(10, 10), 3,
                new StoneCounts(21)));
        levels.add(new LevelInfo(73, new Point(10, 10), 4,
                new StoneCounts(7)));
        levels.add(new LevelInfo(74, new Point(10, 10), 4,
                new StoneCounts(14)));
        levels.add(new LevelInfo(75, new Point(10, 10), 4,
                new StoneCounts(21)));
        levels.add(new LevelInfo(76, new Point(10, 10), 5,
                new StoneCounts(7)));
        levels.add(new LevelInfo(77, new Point(10, 10), 5,
                new StoneCounts(14)));
        levels.add(new LevelInfo(78, new Point(10, 10), 5,
                new StoneCounts(21)));
        levels.add(new LevelInfo(79, new Point(10, 10), 6,
                new StoneCounts(7)));
        levels.add(new LevelInfo(80, new Point(10, 10), 6,
                new StoneCounts(14)));
        levels.add(new LevelInfo(81, new Point(10, 10), 6,
                new StoneCounts(21)));
        levels.add(new LevelInfo(82, new Point(10, 10), 7,
                new StoneCounts(7)));
        levels.add(new LevelInfo(83, new Point(10, 10), 7,
                new StoneCounts(14)));
        // Level 84 closes the stone stage (levels 56 to 84) with LevelProgress(2, stage 2
        // achievement) and a null dialog.
        levels.add(new LevelInfo(84, new Point(10, 10), 7,
                new StoneCounts(21),
                null,
                new LevelProgress(2, stage2AchievementId)
        ));

        // color changer
        ArrayList<Integer> messages = new ArrayList<>();
        // The order of these four string ids is the order they are stored in the list given to the
        // color-changer stage dialog on level 85.
        messages.add(R.string.bl_dialog_multi_level_stage_message_special_blocks_changers);
        messages.add(R.string.bl_dialog_multi_level_stage_message_you_can_remove_them);
        messages.add(R.string.bl_dialog_multi_level_stage_message_changers_fall_color_change);
        messages.add(R.string.bl_dialog_multi_level_stage_message_good_luck);
        // Level 85 opens the color-changer stage. Its TextSpec takes the shared stage title id,
        // the number 3 (the same stage number that level 117's LevelProgress uses), and the
        // messages list built just above.
        levels.add(new LevelInfo(85, new Point(5, 5), 3,
                new ColorChangerCounts(1),
                new TextSpec(R.string.bl_dialog_multi_level_stage_title, 3, messages),
                null));
        levels.add(new LevelInfo(86, new Point(5, 5), 4,
                new ColorChangerCounts(1)));
        levels.add(new LevelInfo(87, new Point(5, 5), 5,
                new ColorChangerCounts(1)));
        // From level 88 onward the color-changer levels come in pairs that share Point and third
        // argument. The second level of each pair has the larger changer count, for example 2 then
        // 5 for Point (6,6) with value 3.
        levels.add(new LevelInfo(88, new Point(6, 6), 3,
                new ColorChangerCounts(2)));
        levels.add(new LevelInfo(89, new Point(6, 6), 3,
                new ColorChangerCounts(5)));
        levels.add(new LevelInfo(90, new Point(6, 6), 4,
                new ColorChangerCounts(2)));
        levels.add(new LevelInfo(91, new Point(6, 6), 4,
                new ColorChangerCounts(5)));
        levels.add(new LevelInfo(92, new Point(6, 6), 5,
                new ColorChangerCounts(2)));
        levels.add(new LevelInfo(93, new Point(6, 6), 5,
                new ColorChangerCounts(5)));
        levels.add(new LevelInfo(94, new Point(7, 7), 3,
                new ColorChangerCounts(3)));
        levels.add(new LevelInfo(95, new Point(7, 7), 3,
                new ColorChangerCounts(6)));
        levels.add(new LevelInfo(96, new Point(7, 7), 4,
                new ColorChangerCounts(3)));
        levels.add(new LevelInfo(97, new Point(7, 7), 4,
                new ColorChangerCounts(6)));
        levels.add(new LevelInfo(98, new Point(7, 7), 5,
                new ColorChangerCounts(3)));
        levels.add(new LevelInfo(99, new Point(7, 7), 5,
                new ColorChangerCounts(6)));
        levels.add(new LevelInfo(100, new Point(8, 8), 3,
                new ColorChangerCounts(3)));
        levels.add(new LevelInfo(101, new Point(8, 8), 3,
                new ColorChangerCounts(7)));
        levels.add(new LevelInfo(102, new Point(8, 8), 4,
                new ColorChangerCounts(3)));
        levels.add(new LevelInfo(103, new Point(8, 8), 4,
                new ColorChangerCounts(7)));
        levels.add(new LevelInfo(104, new Point(8, 8), 5,
                new ColorChangerCounts(3)));
        levels.add(new LevelInfo(105, new Point(8, 8), 5,
                new ColorChangerCounts(7)));
        levels.add(new LevelInfo(106, new Point(9, 9), 3,
                new ColorChangerCounts(4)));
        levels.add(new LevelInfo(107, new Point(9, 9), 3,
                new ColorChangerCounts(8)));
        levels.add(new LevelInfo(108, new Point(9, 9), 4,
                new ColorChangerCounts(4)));
        levels.add(new LevelInfo(109, new Point(9, 9), 4,
                new ColorChangerCounts(8)));
        levels.add(new LevelInfo(110, new Point(9, 9), 5,
                new ColorChangerCounts(4)));
        levels.add(new LevelInfo(111, new Point(9, 9), 5,
                new ColorChangerCounts(8)));
        // In the Point (10,10) block the pairs use changer counts 5 and 10 for third-argument
        // values 3, 4 and 5.
        levels.add(new LevelInfo(112, new Point(10, 10), 3,
                new ColorChangerCounts(5)));
        levels.add(new LevelInfo(113, new Point(10, 10), 3,
                new ColorChangerCounts(10)));
        levels.add(new LevelInfo(114, new Point(10, 10), 4,
                new ColorChangerCounts(5)));
        levels.add(new LevelInfo(115, new Point(10, 10), 4,
                new ColorChangerCounts(10)));
        levels.add(new LevelInfo(116, new Point(10, 10), 5,
                new ColorChangerCounts(5)));
        // Level 117 closes the color-changer stage (levels 85 to 117) with LevelProgress(3, stage
        // 3 achievement).
        levels.add(new LevelInfo(117, new Point(10, 10), 5,
                new ColorChangerCounts(10),
                null,
                new LevelProgress(3, stage3AchievementId)
        ));

        // bomb
        messages = new ArrayList<>();
        // messages was just pointed at a fresh list rather than cleared. The list already handed
        // to level 85's TextSpec is therefore not touched while the bomb messages are added.
        messages.add(R.string.bl_dialog_multi_level_stage_message_bombs);
        messages.add(R.string.bl_dialog_multi_level_stage_message_you_can_remove_them);
        messages.add(R.string.bl_dialog_multi_level_stage_message_bombs_fall_explode);
        messages.add(R.string.bl_dialog_multi_level_stage_message_good_luck);
        // Level 118 opens the bomb stage with a TextSpec that uses the stage number 4, which
        // matches the LevelProgress on level 150.
        levels.add(new LevelInfo(118, new Point(5, 5), 3,
                new BombCounts(1),
                new TextSpec(R.string.bl_dialog_multi_level_stage_title, 4, messages),
                null));
        levels.add(new LevelInfo(119, new Point(5, 5), 4,
                new BombCounts(1)));
        levels.add(new LevelInfo(120, new Point(5, 5), 5,
                new BombCounts(1)));
        // The bomb levels mirror the color-changer layout. Each Point and third-argument pair
        // appears twice, first with the smaller bomb count and then with the larger one, for
        // example 2 and 4 on Point (6,6).
        levels.add(new LevelInfo(121, new Point(6, 6), 3,
                new BombCounts(2)));
        levels.add(new LevelInfo(122, new Point(6, 6), 3,
                new BombCounts(4)));
        levels.add(new LevelInfo(123, new Point(6, 6), 4,
                new BombCounts(2)));
        levels.add(new LevelInfo(124, new Point(6, 6), 4,
                new BombCounts(4)));
        levels.add(new LevelInfo(125, new Point(6, 6), 5,
                new BombCounts(2)));
        levels.add(new LevelInfo(126, new Point(6, 6), 5,
                new BombCounts(4)));
        levels.add(new LevelInfo(127, new Point(7, 7), 3,
                new BombCounts(2)));
        levels.add(new LevelInfo(128, new Point(7, 7), 3,
                new BombCounts(5)));
        levels.add(new LevelInfo(129, new Point(7, 7), 4,
                new BombCounts(2)));
        levels.add(new LevelInfo(130, new Point(7, 7), 4,
                new BombCounts(5)));
        levels.add(new LevelInfo(131, new Point(7, 7), 5,
                new BombCounts(2)));
        levels.add(new LevelInfo(132, new Point(7, 7), 5,
                new BombCounts(5)));
        levels.add(new LevelInfo(133, new Point(8, 8), 3,
                new BombCounts(3)));
        levels.add(new LevelInfo(134, new Point(8, 8), 3,
                new BombCounts(6)));
        levels.add(new LevelInfo(135, new Point(8, 8), 4,
                new BombCounts(3)));
        levels.add(new LevelInfo(136, new Point(8, 8), 4,
                new BombCounts(6)));
        levels.add(new LevelInfo(137, new Point(8, 8), 5,
                new BombCounts(3)));
        levels.add(new LevelInfo(138, new Point(8, 8), 5,
                new BombCounts(6)));
        levels.add(new LevelInfo(139, new Point(9, 9), 3,
                new BombCounts(3)));
        levels.add(new LevelInfo(140, new Point(9, 9), 3,
                new BombCounts(7)));
        levels.add(new LevelInfo(141, new Point(9, 9), 4,
                new BombCounts(3)));
        levels.add(new LevelInfo(142, new Point(9, 9), 4,
                new BombCounts(7)));
        levels.add(new LevelInfo(143, new Point(9, 9), 5,
                new BombCounts(3)));
        levels.add(new LevelInfo(144, new Point(9, 9), 5,
                new BombCounts(7)));
        levels.add(new LevelInfo(145, new Point(10, 10), 3,
                new BombCounts(4)));
        levels.add(new LevelInfo(146, new Point(10, 10), 3,
                new BombCounts(8)));
        levels.add(new LevelInfo(147, new Point(10, 10), 4,
                new BombCounts(4)));
        levels.add(new LevelInfo(148, new Point(10, 10), 4,
                new BombCounts(8)));
        levels.add(new LevelInfo(149, new Point(10, 10), 5,
                new BombCounts(4)));
        // Level 150 closes the bomb stage (levels 118 to 150) with LevelProgress(4, stage 4
        // achievement). Its bomb count is 10, while level 148 above uses 8.
        levels.add(new LevelInfo(150, new Point(10, 10), 5,
                new BombCounts(10),
                null,
                new LevelProgress(4, stage4AchievementId)
        ));

        // block switchers
        messages = new ArrayList<>();
        // This third list holds three string ids. It is used only by the block-switcher dialog on
        // level 151.
        messages.add(R.string.bl_dialog_multi_level_stage_message_special_blocks_switchers);
        messages.add(R.string.bl_dialog_multi_level_stage_message_click_to_switch);
        messages.add(R.string.bl_dialog_multi_level_stage_message_good_luck);
        // Every block-switcher level, from 151 to 182, passes an extra string argument equal to
        // its own level number as text, for example "151". Level 151 also carries the stage 5
        // dialog.
        levels.add(new LevelInfo(151, new Point(5, 5), 4,
                new BlockSwitcherCounts(2),
                String.valueOf(151),
                new TextSpec(R.string.bl_dialog_multi_level_stage_title, 5, messages),
                null));
        // Switcher levels go in pairs with the same Point and third argument. The second of each
        // pair doubles the switcher count, or goes from 2 to 5 when the third argument is 5 (for
        // example levels 159 and 160).
        levels.add(new LevelInfo(152, new Point(5, 5), 4,
                new BlockSwitcherCounts(4),
                String.valueOf(152)));
        levels.add(new LevelInfo(153, new Point(6, 6), 4,
                new BlockSwitcherCounts(2),
                String.valueOf(153)));
        levels.add(new LevelInfo(154, new Point(6, 6), 4,
                new BlockSwitcherCounts(4),
                String.valueOf(154)));
        levels.add(new LevelInfo(155, new Point(7, 7), 4,
                new BlockSwitcherCounts(2),
                String.valueOf(155)));
        levels.add(new LevelInfo(156, new Point(7, 7), 4,
                new BlockSwitcherCounts(4),
                String.valueOf(156)));
        levels.add(new LevelInfo(157, new Point(8, 8), 4,
                new BlockSwitcherCounts(2),
                String.valueOf(157)));
        levels.add(new LevelInfo(158, new Point(8, 8), 4,
                new BlockSwitcherCounts(4),
                String.valueOf(158)));
        levels.add(new LevelInfo(159, new Point(6, 6), 5,
                new BlockSwitcherCounts(2),
                String.valueOf(159)));
        levels.add(new LevelInfo(160, new Point(6, 6), 5,
                new BlockSwitcherCounts(5),
                String.valueOf(160)));
        levels.add(new LevelInfo(161, new Point(7, 7), 5,
                new BlockSwitcherCounts(2),
                String.valueOf(161)));
        levels.add(new LevelInfo(162, new Point(7, 7), 5,
                new BlockSwitcherCounts(5),
                String.valueOf(162)));
        levels.add(new LevelInfo(163, new Point(8, 8), 5,
                new BlockSwitcherCounts(2),
                String.valueOf(163)));
        levels.add(new LevelInfo(164, new Point(8, 8), 5,
                new BlockSwitcherCounts(5),
                String.valueOf(164)));
        levels.add(new LevelInfo(165, new Point(9, 9), 5,
                new BlockSwitcherCounts(2),
                String.valueOf(165)));
        levels.add(new LevelInfo(166, new Point(9, 9), 5,
                new BlockSwitcherCounts(5),
                String.valueOf(166)));
        levels.add(new LevelInfo(167, new Point(6, 6), 6,
                new BlockSwitcherCounts(3),
                String.valueOf(167)));
        levels.add(new LevelInfo(168, new Point(6, 6), 6,
                new BlockSwitcherCounts(6),
                String.valueOf(168)));
        levels.add(new LevelInfo(169, new Point(7, 7), 6,
                new BlockSwitcherCounts(3),
                String.valueOf(169)));
        levels.add(new LevelInfo(170, new Point(7, 7), 6,
                new BlockSwitcherCounts(6),
                String.valueOf(170)));
        levels.add(new LevelInfo(171, new Point(8, 8), 6,
                new BlockSwitcherCounts(3),
                String.valueOf(171)));
        levels.add(new LevelInfo(172, new Point(8, 8), 6,
                new BlockSwitcherCounts(6),
                String.valueOf(172)));
        levels.add(new LevelInfo(173, new Point(9, 9), 6,
                new BlockSwitcherCounts(3),
                String.valueOf(173)));
        levels.add(new LevelInfo(174, new Point(9, 9), 6,
                new BlockSwitcherCounts(6),
                String.valueOf(174)));
        levels.add(new LevelInfo(175, new Point(7, 7), 7,
                new BlockSwitcherCounts(4),
                String.valueOf(175)));
        levels.add(new LevelInfo(176, new Point(7, 7), 7,
                new BlockSwitcherCounts(8),
                String.valueOf(176)));
        levels.add(new LevelInfo(177, new Point(8, 8), 7,
                new BlockSwitcherCounts(4),
                String.valueOf(177)));
        levels.add(new LevelInfo(178, new Point(8, 8), 7,
                new BlockSwitcherCounts(8),
                String.valueOf(178)));
        levels.add(new LevelInfo(179, new Point(9, 9), 7,
                new BlockSwitcherCounts(4),
                String.valueOf(179)));
        levels.add(new LevelInfo(180, new Point(9, 9), 7,
                new BlockSwitcherCounts(8),
                String.valueOf(180)));
        levels.add(new LevelInfo(181, new Point(10, 10), 7,
                new BlockSwitcherCounts(4),
                String.valueOf(181)));
        // Level 182 is the final entry and closes the switcher stage (levels 151 to 182) with
        // LevelProgress(5, stage 5 achievement) and a null dialog.
        levels.add(new LevelInfo(182, new Point(10, 10), 7,
                new BlockSwitcherCounts(8),
                String.valueOf(182),
                null,
                new LevelProgress(5, stage5AchievementId)
        ));

        // The returned list holds 182 LevelInfo objects: 55 plain levels, then 29 stone, 33
        // color-changer, 33 bomb and 32 switcher levels.
        return levels;
    }

    /**
     * Supplies the string resource id of the leaderboard used for the multi-level mode.
     */
    @Override
    public int getLeaderboardResId() {
        return R.string.leaderboard_blocks_remover__multilevel;
    }

    /**
     * stageId is a 1-based level number, not a stage number. For example, 1 reads index 0 and 182
     * reads index 181.
     */
    public LevelInfo getLevel(int stageId) {
        // The cast holds for every entry added by createLevels, since each one is a LevelInfo. A
        // stageId below 1 or above the list size makes List.get throw IndexOutOfBoundsException.
        return (LevelInfo) getAllLevels().get(stageId - 1);
    }
}
