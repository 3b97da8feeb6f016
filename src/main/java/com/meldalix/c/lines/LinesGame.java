/*
 * Describes the lines game to the shared library: its properties asset, app name, icon, game id,
 * score order, achievements, how-to-play pages, labels and leaderboards per difficulty, text
 * source and board view class.
 */
package com.meldalix.c.lines;

import android.content.Context;

import com.meldalix.blocksgamelibrary.achievements.StarRating;
import com.meldalix.blocksgamelibrary.config.ContentEntry;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.config.LazyTextSource;
import com.meldalix.blocksgamelibrary.config.LevelLabels;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;
import com.meldalix.blocksgamelibrary.score.table.SortOrder;
import com.meldalix.blockslines.R;
import com.meldalix.wish.game.WishBoard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class LinesGame extends GameDefinition {

    private static LinesGame instance;

    /**
     * Created on the first call with that call's context; every later call returns the same
     * instance, whatever context it passes.
     */
    public static GameDefinition getInstance(Context context) {
        if (instance == null) {
            instance = new LinesGame(context);
        }
        return instance;
    }

    private LinesGame(Context context) {
        super(context);
    }

    @Override
    protected String getAssetFileName() {
        return "lines.properties";
    }

    @Override
    public int getAppNameResId() {
        return R.string.bl_lines_game_app_name;
    }

    @Override
    public int getIconResId() {
        return R.drawable.lines_tab_icon;
    }

    @Override
    public SortOrder getSortOrder() {
        // Higher scores rank first.
        return SortOrder.DESC;
    }

    @Override
    public String getGameId() {
        return "com.meldalix.blockslines";
    }

    @Override
    public Collection<Integer> getScoreAchievementIds(final long score) {
        // Returns the same one-achievement set whatever the score.
        final Set<Integer> points = new TreeSet<>();
        points.add(R.string.achievement_lines_player);
        return points;
    }

    @Override
    public StarRating getAchievementSet() {
        // Maps the 10, 100 and 1000 ranking tiers of StarRating to this game's ranking
        // achievements.
        return new StarRating() {
            @Override
            protected int getStarAt10() {
                return R.string.achievement_top_10_in_blocks_lines;
            }

            @Override
            protected int getStarAt100() {
                return R.string.achievement_top_100_in_blocks_lines;
            }

            @Override
            protected int getStarAt1000() {
                return R.string.achievement_top_1000_in_blocks_lines;
            }
        };
    }

    @Override
    public List<ContentEntry> getEntries() {
        // Entries keep insertion order: two text pages, the picture, then three more text pages.
        final List<ContentEntry> entries = new ArrayList<>();
        entries.add(new ContentEntry(ContentEntry.EntryKind.TEXT, R.string.bl_lines_how_to_play_one));
        entries.add(new ContentEntry(ContentEntry.EntryKind.TEXT, R.string.bl_lines_how_to_play_two));
        entries.add(new ContentEntry(ContentEntry.EntryKind.IMAGE, R.drawable.lines_how_to_play));
        entries.add(new ContentEntry(ContentEntry.EntryKind.TEXT, R.string.bl_lines_how_to_play_three));
        entries.add(new ContentEntry(ContentEntry.EntryKind.TEXT, R.string.bl_lines_how_to_play_four));
        entries.add(new ContentEntry(ContentEntry.EntryKind.TEXT, R.string.bl_lines_how_to_play_five));
        return entries;
    }

    @Override
    protected LevelLabels createLevelLabels(Context context) {
        return new LevelLabels(context) {
            @Override
            public int getDifficultyResId(Difficulty difficulty) {
                // EASY, MEDIUM and HARD map to the 5, 6 and 7 colour labels; any other difficulty
                // gives -1.
                return Difficulty.EASY.equals(difficulty) ? R.string.bl_game_level_5_colors : Difficulty.MEDIUM.equals(difficulty) ? R.string.bl_game_level_6_colors : Difficulty.HARD.equals(difficulty) ? R.string.bl_game_level_7_colors : -1;
            }

            @Override
            public boolean usesDifficultyLabels() {
                return true;
            }

            @Override
            protected int getSingleResId() {
                return 0;
            }

            @Override
            protected int resolveDifficultyResId(Difficulty difficulty) {
                // Leaderboard ids per difficulty, matching the colour counts above. Any other
                // value returns 0, unlike the -1 from getDifficultyResId.
                switch (difficulty) {
                    case EASY:
                        return R.string.leaderboard_blocks_lines__5_colors;

                    case MEDIUM:
                        return R.string.leaderboard_blocks_lines__6_colors;

                    case HARD:
                        return R.string.leaderboard_blocks_lines__7_colors;

                    default:
                        return 0;
                }
            }
        };
    }

    @Override
    protected LazyTextSource createTextSource() {
        return new LazyTextSource() {
            @Override
            protected String createTitle() {
                return "<AD_UNIT_ID_1>";
            }

            @Override
            protected String createDescription() {
                return "<AD_UNIT_ID_2>";
            }
        };
    }

    @Override
    public Class<? extends BoardView> getGameClass() {
        // WishBoard, the same view class that GameFragment builds.
        return WishBoard.class;
    }
}
