/*
 * Defines the remover game's fixed configuration: its properties asset, text slots, icon and app
 * name, leaderboard labels per difficulty, achievement ids, board view class and how-to-play
 * content. It is a lazily created singleton, so every caller of getInstance shares one object
 * built from the context of the first call. Scores sort ascending, which fits RemoverGameLogic,
 * where the score counts down as blocks are removed.
 */
package com.meldalix.remover.config;

import android.content.Context;

import com.meldalix.blocksgamelibrary.config.ContentEntry;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.config.LazyTextSource;
import com.meldalix.blocksgamelibrary.config.LevelLabels;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;
import com.meldalix.blocksgamelibrary.achievements.StarRating;
import com.meldalix.blocksgamelibrary.score.table.SortOrder;
import com.meldalix.remover.R;
import com.meldalix.dream.blocks.DreamBoardView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class RemoverGameConfig extends GameDefinition {

    private static RemoverGameConfig instance;

    public static GameDefinition getInstance(Context context) {
        // Later calls ignore their context argument and return the instance built with the first
        // one.
        if (instance == null) {
            instance = new RemoverGameConfig(context);
        }
        return instance;
    }

    private RemoverGameConfig(Context context) {
        super(context);
    }

    @Override
    protected String getAssetFileName() {
        return "remover.properties";
    }

    @Override
    protected LazyTextSource createTextSource() {
        // Each text slot returns a fixed literal; none of them reads the context or the properties
        // file.
        return new LazyTextSource() {
            @Override
            protected String createTitle() {
                return "ca-app-pub-0000000000000000/0000000001";
            }

            @Override
            protected String createSubtitle() {
                return "ca-app-pub-0000000000000000/0000000002";
            }

            @Override
            protected String createDescription() {
                return "ca-app-pub-0000000000000000/0000000003";
            }

            @Override
            protected String createFallbackText() {
                return "ca-app-pub-0000000000000000/0000000004";
            }
        };
    }

    @Override
    public int getIconResId() {
        return R.drawable.remover_tab_icon;
    }

    @Override
    public SortOrder getSortOrder() {
        // In RemoverGameLogic the score falls by one for each removed block, so a smaller score
        // here means fewer blocks were left.
        return SortOrder.ASC;
    }

    @Override
    public String getGameId() {
        return "com.example.blocksremover";
    }

    @Override
    protected LevelLabels createLevelLabels(Context context) {
        return new LevelLabels(context) {
            @Override
            public boolean usesDifficultyLabels() {
                // Difficulty labels are in use, so the single-mode resource below returns 0 and
                // the names are resolved per difficulty instead.
                return true;
            }

            @Override
            protected int getSingleResId() {
                return 0;
            }

            @Override
            protected int resolveDifficultyResId(Difficulty diff) {
                switch (diff) {
                    case EASY:
                        return R.string.leaderboard_blocks_remover__easy;
                    case MEDIUM:
                        return R.string.leaderboard_blocks_remover__medium;
                    case HARD:
                        return R.string.leaderboard_blocks_remover__hard;
                }
                // Reached for any difficulty other than the three listed, and gives 0 as the
                // resource id.
                return 0;
            }
        };
    }

    @Override
    public Collection<Integer> getScoreAchievementIds(long score) {
        // The score argument is not read: any score yields the same one-element set holding the
        // remover player achievement.
        Set<Integer> score_set = new TreeSet<>();
        score_set.add(R.string.achievement_remover_player);
        return score_set;
    }

    @Override
    public StarRating getAchievementSet() {
        // Returns the top-10, top-100 and top-1000 achievement strings for the three rank
        // thresholds this rating asks for.
        return new StarRating() {
            @Override
            protected int getStarAt10() {
                return R.string.achievement_top_10_in_blocks_remover;
            }

            @Override
            protected int getStarAt100() {
                return R.string.achievement_top_100_in_blocks_remover;
            }

            @Override
            protected int getStarAt1000() {
                return R.string.achievement_top_1000_in_blocks_remover;
            }
        };
    }

    @Override
    public Class<? extends BoardView> getGameClass() {
        return DreamBoardView.class;
    }

    @Override
    public int getAppNameResId() {
        return R.string.bl_remover_game_app_name;
    }

    @Override
    public boolean isMultiLevel() {
        // Marks the game as multi-level, which matches the BoardFragment screen the module
        // supplies for multi-level play.
        return true;
    }

    @Override
    public List<ContentEntry> getEntries() {
        // Builds the how-to-play entries in this order: a text, the illustration, then two more
        // texts.
        List<ContentEntry> entries = new ArrayList<>();
        entries.add(new ContentEntry(ContentEntry.EntryKind.TEXT, R.string.bl_remover_how_to_play_one));
        entries.add(new ContentEntry(ContentEntry.EntryKind.IMAGE, R.drawable.remover_how_to_play));
        entries.add(new ContentEntry(ContentEntry.EntryKind.TEXT, R.string.bl_remover_how_to_play_two));
        entries.add(new ContentEntry(ContentEntry.EntryKind.TEXT, R.string.bl_remover_how_to_play_three));
        return entries;
    }
}
