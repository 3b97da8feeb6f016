/*
 * Supplies the merger game's settings to the shared library's GameDefinition: the asset file name,
 * the app name and icon resources, a descending score order, the game id, the achievement resource
 * ids, the how-to-play content, the leaderboard labels and the board view class. One instance is
 * created on the first getInstance call and cached in a static field. Every later caller gets that
 * same object, whatever context it passes.
 */
package com.meldalix.merger.app;

import android.content.Context;

import com.meldalix.blocksgamelibrary.achievements.StarRating;
import com.meldalix.blocksgamelibrary.config.ContentEntry;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.config.LazyTextSource;
import com.meldalix.blocksgamelibrary.config.LevelLabels;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;
import com.meldalix.blocksgamelibrary.score.table.SortOrder;
import com.meldalix.merger.R;
import com.meldalix.merger.logic.board.MergerBoard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

public class MergerGame extends GameDefinition {

    /**
     * Shared by all callers. It stays null until getInstance first runs.
     */
    private static MergerGame instance;

    private MergerGame(Context context){
        super(context);
    }

    /**
     * Only the context from the first call is used to build the instance. Later calls return the
     * cached object and ignore their argument.
     */
    public static GameDefinition getInstance(Context context){
        if (instance == null){
            instance = new MergerGame(context);
        }
        return instance;
    }

    @Override
    protected String getAssetFileName() {
        return "merger.properties";
    }

    @Override
    public int getAppNameResId() {
        return R.string.bl_merger_game_app_name;
    }

    @Override
    public int getIconResId() {
        return R.drawable.merger_dialog_icon;
    }

    @Override
    public SortOrder getSortOrder() {
        // Descending order, so higher scores rank first.
        return SortOrder.DESC;
    }


    @Override
    public String getGameId() {
        return "com.meldalix.blocksmerger";
    }

    @Override
    public Collection<Integer> getScoreAchievementIds(long score){
        // The set holds one achievement id whatever the score is. TreeSet keeps ids sorted and
        // without duplicates.
        Collection<Integer> achievements = new TreeSet<>();
        achievements.add(R.string.achievement_merger_player);

        return achievements;
    }

    @Override
    public StarRating getAchievementSet(){
        // Maps the top-10, top-100 and top-1000 rating tiers to this game's achievement string
        // resources.
        return new StarRating(){

            @Override
            protected int getStarAt10() {
                return R.string.achievement_top_10_in_blocks_merger;
            }

            @Override
            protected int getStarAt100() {
                return R.string.achievement_top_100_in_blocks_merger;
            }

            @Override
            protected int getStarAt1000() {
                return  R.string.achievement_top_1000_in_blocks_merger;
            }
        };
    }

    @Override
    public List<ContentEntry> getEntries() {
        // Entries are added in a fixed order: two text paragraphs, one image, then three more text
        // paragraphs.
        List<ContentEntry> entries = new ArrayList<>();
        entries.add(new ContentEntry(ContentEntry.EntryKind.TEXT, R.string.bl_merger_how_to_play_one));
        entries.add(new ContentEntry(ContentEntry.EntryKind.TEXT, R.string.bl_merger_how_to_play_two));
        entries.add(new ContentEntry(ContentEntry.EntryKind.IMAGE, R.drawable.merger_how_to_play));
        entries.add(new ContentEntry(ContentEntry.EntryKind.TEXT, R.string.bl_merger_how_to_play_three));
        entries.add(new ContentEntry(ContentEntry.EntryKind.TEXT, R.string.bl_merger_how_to_play_four));
        entries.add(new ContentEntry(ContentEntry.EntryKind.TEXT, R.string.bl_merger_how_to_play_five));
        return entries;
    }

    @Override
    protected LevelLabels createLevelLabels(Context context) {
        // Difficulty labels are switched off, so every level uses the single leaderboard resource.
        // resolveDifficultyResId returns 0 for every difficulty.
        return new LevelLabels(context){

            @Override
            public boolean usesDifficultyLabels() {
                return false;
            }

            @Override
            protected int getSingleResId() {
                return R.string.leaderboard_blocks_merger;
            }

            @Override
            protected int resolveDifficultyResId(Difficulty difficulty) {
                return 0;
            }
        };
    }

    @Override
    protected LazyTextSource createTextSource() {
        return new LazyTextSource(){

            @Override
            protected String createTitle() {
                return "AD_UNIT_ID_PLACEHOLDER_1";
            }

            @Override
            protected String createDescription() {
                return "AD_UNIT_ID_PLACEHOLDER_2";
            }
        };
    }


    /**
     * The board view class the library works with for this game.
     */
    @Override
    public Class<? extends BoardView> getGameClass() {
        return MergerBoard.class;
    }
}
