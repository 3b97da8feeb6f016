/*
 * Game definition for the shooter, kept as a lazily created singleton. It gives the shared library
 * the properties asset name and the app name and icon resources. It also supplies a fixed game id,
 * descending sort order, score and star achievement ids, and leaderboard labels without
 * difficulty. The board view class is ShooterBoardView, and the how-to-play entries are a fixed
 * list of text and image resources.
 */
package com.meldalix.puzzle.shooter;

import android.content.Context;

import com.meldalix.blocksgamelibrary.config.LazyTextSource;
import com.meldalix.blocksgamelibrary.config.ContentEntry;
import com.meldalix.blocksgamelibrary.config.GameDefinition;
import com.meldalix.blocksgamelibrary.config.LevelLabels;
import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;
import com.meldalix.blocksgamelibrary.score.table.SortOrder;
import com.meldalix.blocksgamelibrary.achievements.StarRating;
import com.meldalix.puzzle.R;
import com.meldalix.shooter.board.ShooterBoardView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ShooterApp extends GameDefinition {

    /**
     * Created on the first getInstance call from the context passed then; later calls return it
     * and ignore their argument.
     */
    private static ShooterApp instance;

    public static GameDefinition getInstance(Context applicationContext) {
        if (instance == null)
            instance = new ShooterApp(applicationContext);
        return instance;
    }

    private ShooterApp(Context context) {
        super(context);
    }

    @Override
    protected String getAssetFileName() {
        return "shooter.properties";
    }

    @Override
    public int getAppNameResId() {
        return R.string.bl_shooter_game_app_name;
    }

    @Override
    public int getIconResId() {
        return R.drawable.shooter_tab_icon;
    }

    @Override
    public SortOrder getSortOrder() {
        // Scores are sorted in descending order.
        return SortOrder.DESC;
    }

    @Override
    public String getGameId() {
        return "com.meldalix.blocksshooter";
    }

    @Override
    public Collection<Integer> getScoreAchievementIds(long score) {
        // Returns a one-element set holding the shooter-player achievement string id, whatever the
        // score.
        Set<Integer> values = new TreeSet<>();
        values.add(R.string.achievement_shooter_player);
        return values;
    }

    @Override
    public StarRating getAchievementSet() {
        // Maps the top 10, top 100 and top 1000 star slots to their matching achievement string
        // resources.
        return new StarRating() {

            @Override
            protected int getStarAt10() {
                return R.string.achievement_top_10_in_blocks_shooter;
            }

            @Override
            protected int getStarAt100() {
                return R.string.achievement_top_100_in_blocks_shooter;
            }

            @Override
            protected int getStarAt1000() {
                return R.string.achievement_top_1000_in_blocks_shooter;
            }
        };
    }

    @Override
    protected LevelLabels createLevelLabels(final Context context) {
        // Labels use one fixed leaderboard string. Difficulty labels are switched off, and
        // resolveDifficultyResId returns 0, which Android never assigns as a resource id.
        return new LevelLabels(context) {

            @Override
            public boolean usesDifficultyLabels() {
                return false;
            }

            @Override
            protected int getSingleResId() {
                return R.string.leaderboard_blocks_shooter;
            }

            @Override
            protected int resolveDifficultyResId(Difficulty difficulty) {
                return 0;
            }
        };
    }

    @Override
    protected LazyTextSource createTextSource() {
        // Title and description come from fixed string literals rather than resources.
        return new LazyTextSource() {

            @Override
            protected String createTitle() {
                return "YOUR_FIRST_AD_UNIT_ID";
            }

            @Override
            protected String createDescription() {
                return "YOUR_SECOND_AD_UNIT_ID";
            }
        };
    }


    @Override
    public Class<? extends BoardView> getGameClass() {
        // The library uses this class as the board view for the game.
        return ShooterBoardView.class;
    }

    @Override
    public List<ContentEntry> getEntries() {
        // A new list on every call, in list order: one text, one image, then three more texts.
        List<ContentEntry> entries = new ArrayList<ContentEntry>();
        entries.add(new ContentEntry(ContentEntry.EntryKind.TEXT, R.string.bl_shooter_how_to_play_one));
        entries.add(new ContentEntry(ContentEntry.EntryKind.IMAGE, R.drawable.shooter_how_to_play));
        entries.add(new ContentEntry(ContentEntry.EntryKind.TEXT, R.string.bl_shooter_how_to_play_two));
        entries.add(new ContentEntry(ContentEntry.EntryKind.TEXT, R.string.bl_shooter_how_to_play_three));
        entries.add(new ContentEntry(ContentEntry.EntryKind.TEXT, R.string.bl_shooter_how_to_play_four));
        return entries;
    }
}
