/*
 * Fixed configuration for the Levels game, kept as a lazily created singleton. It names the
 * properties asset, the resource ids for app name, icon, how-to-play entries and achievements, the
 * score sort order, the game id and the board view class. Anonymous subclasses supply the
 * star-rating achievements, the leaderboard label and the text source. Every value returned is a
 * constant, and only the context from the first getInstance call is used.
 */
package com.meldalix.levels.config;

import com.meldalix.levels.R;
import android.content.Context;

import com.meldalix.blocksgamelibrary.config.ContentEntry;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.config.LazyTextSource;
import com.meldalix.blocksgamelibrary.config.LevelLabels;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;
import com.meldalix.blocksgamelibrary.score.table.SortOrder;
import com.meldalix.blocksgamelibrary.achievements.StarRating;
import com.meldalix.dreamers.LevelGame;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class LevelsAppConfig extends GameDefinition {

    private static LevelsAppConfig instance;

    /**
     * The context from the first call builds the instance; later calls return that same object and
     * ignore their context argument.
     */
    public static GameDefinition getInstance(Context context) {
        if (instance == null) {
            instance = new LevelsAppConfig(context);
        }

        return instance;
    }

    private LevelsAppConfig(Context context) {
        super(context);
    }

    @Override
    protected String getAssetFileName(){
        return "levels.properties";
    }

    @Override
    public int getAppNameResId() {
        return R.string.bl_levels_game_app_name;
    }

    @Override
    public int getIconResId() {
        return R.drawable.levels_tab_icon;
    }

    @Override
    public SortOrder getSortOrder() {
        // Scores are ordered descending, highest first.
        return SortOrder.DESC;
    }


    @Override
    public String getGameId() {
        return "com.meldalix.blockslevels";
    }

    @Override
    public Collection<Integer> getScoreAchievementIds(long value) {
        Set<Integer> achievements = new TreeSet<>();
        achievements.add(R.string.achievement_levels_player);

        return achievements;
    }

    @Override
    public StarRating getAchievementSet(){
        // Maps the top-10, top-100 and top-1000 star tiers to their achievement string ids.
        StarRating achievementSet = new StarRating() {
            @Override
            protected int getStarAt10() {
                return R.string.achievement_top_10_in_blocks_levels;
            }

            @Override
            protected int getStarAt100() {
                return R.string.achievement_top_100_in_blocks_levels;
            }

            @Override
            protected int getStarAt1000() {
                return R.string.achievement_top_1000_in_blocks_levels;
            }
        };

        return achievementSet;
    }

    @Override
    public List<ContentEntry> getEntries(){
        // Entries keep insertion order: one text, the image, then two more texts.
        List<ContentEntry> entries = new ArrayList<>();
        entries.add(new ContentEntry(ContentEntry.EntryKind.TEXT, R.string.bl_levels_how_to_play_one));
        entries.add(new ContentEntry(ContentEntry.EntryKind.IMAGE, R.drawable.levels_how_to_play));
        entries.add(new ContentEntry(ContentEntry.EntryKind.TEXT, R.string.bl_levels_how_to_play_two));
        entries.add(new ContentEntry(ContentEntry.EntryKind.TEXT, R.string.bl_levels_how_to_play_three));

        return entries;
    }

    @Override
    protected LevelLabels createLevelLabels(Context context) {
        // Difficulty labels are turned off; the single-game label maps to the blocks-levels
        // leaderboard string and any difficulty resolves to resource id 0.
        return new LevelLabels(context) {
            @Override
            public boolean usesDifficultyLabels() {
                return false;
            }

            @Override
            protected int getSingleResId() {
                return R.string.leaderboard_blocks_levels;
            }

            @Override
            protected int resolveDifficultyResId(Difficulty d) {
                return 0;
            }
        };
    }

    @Override
    protected LazyTextSource createTextSource() {
        return new LazyTextSource() {
            @Override
            protected String createTitle() {
                return "YOUR_AD_UNIT_ID_1";
            }
            @Override
            protected String createDescription() {
                return "YOUR_AD_UNIT_ID_2";
            }
        };
    }

    @Override
    public Class<? extends BoardView> getGameClass() {
        return LevelGame.class;
    }
}
