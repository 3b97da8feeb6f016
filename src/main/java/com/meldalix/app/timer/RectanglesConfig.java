/*
 * Supplies the rectangles game's configuration to the shared game library through one lazily
 * created instance. That instance answers the library's questions about the asset file, app name
 * and icon, score order, achievements, how-to-play content, leaderboard labels, text source and
 * board view class. Most overrides return fixed resource ids or strings. The achievement set,
 * content list, level labels and text source are built as new objects on every call. A static
 * field also holds a time limit of two minutes.
 */
package com.meldalix.app.timer;

import com.meldalix.app2.R;
import android.content.Context;

import com.meldalix.rectangles.view.RectanglesBoardView;
import com.meldalix.blocksgamelibrary.achievements.StarRating;
import com.meldalix.blocksgamelibrary.config.ContentEntry;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.config.LazyTextSource;
import com.meldalix.blocksgamelibrary.config.LevelLabels;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;
import com.meldalix.blocksgamelibrary.score.table.SortOrder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Definition of the rectangles game, with its time limit.
 *
 * @see GameDefinition
 */

public class RectanglesConfig extends GameDefinition {

    private static RectanglesConfig instance;
    /**
     * 2 * 60000 = 120000 ms, that is two minutes. The field is public, static and not final, so
     * any code can change the limit at run time.
     */
    public static int timeoutMillis = 2 * 60000;

    /**
     * The instance is created on the first call with that call's context. Every later call returns
     * the same object, and the context it passes is not used.
     */
    public static GameDefinition getInstance(Context context) {
        if (instance == null) {
            instance = new RectanglesConfig(context);
        }
        return instance;
    }
    private RectanglesConfig(Context context) {
        super(context);
    }

    @Override
    protected String getAssetFileName() {
        return "rectangles.properties";
    }

    @Override
    public int getAppNameResId() {
        return R.string.bl_rectangles_game_app_name;
    }

    @Override
    public int getIconResId() {
        return R.drawable.rectangles_tab_icon;
    }

    @Override
    public SortOrder getSortOrder() {
        // Score tables use descending order.
        return SortOrder.DESC;
    }

    @Override
    public String getGameId() {
        return "com.meldalix.blocksrectangles";
    }

    @Override
    public Collection<Integer> getScoreAchievementIds(long score) {
        // The score argument is not read: every score yields the same one-element set holding the
        // player achievement.
        Set<Integer> set = new TreeSet<>();
        set.add(R.string.achievement_rectangles_player);
        return set;
    }

    @Override
    public StarRating getAchievementSet() {
        // A new anonymous StarRating is built on each call, mapping its 10, 100 and 1000 steps to
        // this game's achievement strings.
        return new StarRating(){
            @Override
            protected int getStarAt10() {
                return R.string.achievement_top_10_in_blocks_rectangles;
            }

            @Override
            protected int getStarAt100() {
                return R.string.achievement_top_100_in_blocks_rectangles;
            }

            @Override
            protected int getStarAt1000() {
                return R.string.achievement_top_1000_in_blocks_rectangles;
            }
        };
    }

    @Override
    public List<ContentEntry> getEntries() {
        // Entries keep insertion order: one text, then the image, then three more texts. A new
        // list is returned on each call.
        List<ContentEntry> entries = new ArrayList<>();
        entries.add(new ContentEntry(ContentEntry.EntryKind.TEXT, R.string.bl_rectangles_how_to_play_one));
        entries.add(new ContentEntry(ContentEntry.EntryKind.IMAGE, R.drawable.rectangles_how_to_play));
        entries.add(new ContentEntry(ContentEntry.EntryKind.TEXT, R.string.bl_rectangles_how_to_play_two));
        entries.add(new ContentEntry(ContentEntry.EntryKind.TEXT, R.string.bl_rectangles_how_to_play_three));
        entries.add(new ContentEntry(ContentEntry.EntryKind.TEXT, R.string.bl_rectangles_how_to_play_four));
        return entries;
    }

    @Override
    protected LevelLabels createLevelLabels(Context context) {
        return new LevelLabels(context) {
            @Override
            public boolean usesDifficultyLabels() {
                // A single label is used instead of per-difficulty labels. resolveDifficultyResId
                // below returns 0 for every difficulty.
                return false;
            }

            @Override
            protected int getSingleResId() {
                return R.string.leaderboard_blocks_rectangles;
            }

            @Override
            protected int resolveDifficultyResId(Difficulty difficulty) {
                return 0;
            }
        };
    }

    @Override
    protected LazyTextSource createTextSource() {
        // The title and description are fixed strings, returned by a new LazyTextSource on each
        // call.
        return new LazyTextSource() {
            @Override
            protected String createTitle() {
                return "ca-app-pub-0000000000000000/0000000000";
            }

            @Override
            protected String createDescription() {
                return "ca-app-pub-0000000000000000/1111111111";
            }
        };
    }

    @Override
    public Class<? extends BoardView> getGameClass() {
        // Returns the class token of the rectangles board view, not an instance.
        return RectanglesBoardView.class;
    }
}
