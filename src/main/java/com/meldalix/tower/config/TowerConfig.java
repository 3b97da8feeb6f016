/*
 * Supplies the tower game's fixed settings to the shared library. These are the properties asset
 * name, resource ids for the app name, icon, achievements, leaderboard labels and help pages,
 * descending score order, and the board view class. A single instance is created on the first
 * getInstance call and returned on every later call. The game is flagged as multi-level, which
 * matches the host that offers a multi-level fragment.
 */
package com.meldalix.tower.config;

import com.meldalix.tower.R;
import android.content.Context;

import com.meldalix.blocksgamelibrary.config.ContentEntry;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.config.LazyTextSource;
import com.meldalix.blocksgamelibrary.config.LevelLabels;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;
import com.meldalix.blocksgamelibrary.achievements.StarRating;
import com.meldalix.blocksgamelibrary.score.table.SortOrder;
import com.meldalix.tower2.TowerGame;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class TowerConfig extends GameDefinition {
    /**
     * Once created, the instance is kept for the life of the process.
     */
    private static TowerConfig config = null;

    public static GameDefinition getInstance(Context context) {
        // Only the first call constructs the instance, so the Context of that call is the one
        // passed to the base class. Later Context arguments are ignored.
        if (config == null) config = new TowerConfig(context);
        return config;
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain the configuration.
     */
    private TowerConfig(Context context) {
        super (context);
    }

    @Override
    protected String getAssetFileName() {
        return "tower.properties";
    }

    @Override
    public int getAppNameResId() {
        return R.string.bl_tower_game_app_name;
    }

    @Override
    public int getIconResId() {
        return R.drawable.tower_tab_icon;
    }

    @Override
    public SortOrder getSortOrder() {
        // With descending order, higher scores rank first.
        return SortOrder.DESC;
    }

    @Override
    public String getGameId() {
        return "com.meldalix.blockscascade";
    }

    @Override
    public Collection<Integer> getScoreAchievementIds(long score) {
        // A TreeSet keeps the ids sorted and free of duplicates. The score argument is not read,
        // so every score yields the same single achievement id.
        Set<Integer> achievements = new TreeSet<>();
        achievements.add(R.string.achievement_tower_player);
        return achievements;
    }

    @Override
    public StarRating getAchievementSet() {
        // Returns the achievement string ids for the three rank tiers that the StarRating hooks
        // ask for.
        return new StarRating() {
            @Override
            protected int getStarAt10() {
                return R.string.achievement_top_10_in_blocks_tower;
            }

            @Override
            protected int getStarAt100() {
                return R.string.achievement_top_100_in_blocks_tower;
            }

            @Override
            protected int getStarAt1000() {
                return R.string.achievement_top_1000_in_blocks_tower;
            }
        };
    }

    @Override
    public List<ContentEntry> getEntries() {
        // A new list is built on each call, with entries in display order: one text, the image,
        // then three more texts.
        List<ContentEntry> entries = new ArrayList<>();
        entries.add(new ContentEntry
                (ContentEntry.EntryKind.TEXT, R.string.bl_tower_how_to_play_one));
        entries.add(new ContentEntry
                (ContentEntry.EntryKind.IMAGE, R.drawable.tower_how_to_play));
        entries.add(new ContentEntry
                (ContentEntry.EntryKind.TEXT, R.string.bl_tower_how_to_play_two));
        entries.add(new ContentEntry
                (ContentEntry.EntryKind.TEXT, R.string.bl_tower_how_to_play_three));
        entries.add(new ContentEntry
                (ContentEntry.EntryKind.TEXT, R.string.bl_tower_how_to_play_four));
        return entries;
    }

    @Override
    protected LevelLabels createLevelLabels(Context context) {
        return new LevelLabels(context) {
            @Override
            protected int resolveDifficultyResId(Difficulty difficulty) {
                // Maps each difficulty to its leaderboard label string id.
                switch (difficulty) {
                    case EASY : return R.string.leaderboard_blocks_tower__easy;
                    case MEDIUM : return R.string.leaderboard_blocks_tower__medium;
                    case HARD : return R.string.leaderboard_blocks_tower__hard;
                    // Any other difficulty yields 0, the same value getSingleResId returns.
                    default : return 0;
                }
            }

            @Override
            protected int getSingleResId() {
                // Zero is returned, as only the difficulty labels are used and no single label is
                // loaded.
                return 0;
            }

            @Override
            public boolean usesDifficultyLabels() {
                return true;
            }
        };
    }

    @Override
    protected LazyTextSource createTextSource() {
        // The four text hooks each return a fixed literal string.
        return new LazyTextSource() {
            @Override
            protected String createTitle() {
                return "AD_UNIT_ID_PLACEHOLDER_1";
            }

            @Override
            protected String createDescription() {
                return "AD_UNIT_ID_PLACEHOLDER_2";
            }

            @Override
            protected String createSubtitle() {
                return "AD_UNIT_ID_PLACEHOLDER_3";
            }

            @Override
            protected String createFallbackText() {
                return "AD_UNIT_ID_PLACEHOLDER_4";
            }
        };
    }

    @Override
    public boolean isMultiLevel() {
        return true;
    }

    @Override
    public Class<? extends BoardView> getGameClass() {
        // The board view class is the one in the tower2 package, not the rule class of the same
        // simple name in tower.game.
        return TowerGame.class;
    }
}
