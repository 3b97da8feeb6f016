/*
 * Base class describing one game. Subclasses supply its level labels, sort order, content entries,
 * text, board view class and score achievements, while this class loads the game tag and caches
 * shared objects. The constructor calls createLevelLabels first and then reads the tag from the
 * asset properties file named by getAssetFileName. Both overrides therefore run before the
 * subclass constructor body. The text source is built lazily on the first getTextSource call.
 */
package com.meldalix.blocksgamelibrary.config;

import com.meldalix.blocksgamelibrary.R;
import android.content.Context;

import com.meldalix.blocksgamelibrary.game.board.BoardView;
import com.meldalix.blocksgamelibrary.achievements.StarRating;
import com.meldalix.blocksgamelibrary.score.table.SortOrder;
import com.meldalix.util.assets.AssetProperties;

import java.util.Collection;
import java.util.List;
import java.util.Properties;

public abstract class GameDefinition {
    private String gameTag = null;
    private LevelLabels levelLabels;
    private LazyTextSource textSource;

    protected GameDefinition(Context context) {
        this.levelLabels = createLevelLabels(context);
        loadGameTag(context);
    }

    /**
     * Fails fast: a missing asset file or a file without game_tag throws RuntimeException, so a
     * constructed definition always has a non-null tag.
     */
    private void loadGameTag(Context context) {
        String name = getAssetFileName();
        Properties properties = AssetProperties.load(context, name);
        if (properties == null)
            throw new RuntimeException(name + " not found in assets directory.");
        String tag = properties.getProperty("game_tag");
        if (tag == null)
            throw new RuntimeException("No game tag set in:"+name+" assets file.");
        gameTag = tag;
    }

    protected abstract LevelLabels createLevelLabels(Context context);

    public String getGameTag() {
        return gameTag;
    }

    protected abstract String getAssetFileName();

    public abstract int getIconResId();

    public abstract SortOrder getSortOrder();

    public abstract String getGameId();

    public abstract List<ContentEntry> getEntries();

    protected abstract LazyTextSource createTextSource();

    public abstract Class<? extends BoardView> getGameClass();

    /**
     * Provides mapping from score to achievementIds
     * @param score player score
     * @return corresponding set of achievements
     */
    public abstract Collection<Integer> getScoreAchievementIds(long score);

    public abstract int getAppNameResId();

    /**
     * replaceAll treats its argument as a regex and removes every occurrence: blocks_tower becomes
     * tower.
     */
    public String getShortTag() {
        return gameTag.replaceAll("blocks_", "");
    }

    /**
     * Returns a new StarRating on each call, mapping top-1000, top-100 and top-10 ranks to the
     * shared blocks-levels achievement strings.
     */
    public StarRating getAchievementSet() {
        return new StarRating() {

            @Override
            protected int getStarAt1000() {
                return R.string.achievement_top_1000_in_blocks_levels;
            }

            @Override
            protected int getStarAt100() {
                return R.string.achievement_top_100_in_blocks_levels;
            }

            @Override
            protected int getStarAt10() {
                return R.string.achievement_top_10_in_blocks_levels;
            }
        };
    }

    /**
     * False when createLevelLabels returned null; AchievementTracker makes the same null check
     * before syncing.
     */
    public boolean hasLevelLabels() {
        return getLevelLabels() != null;
    }

    public final LevelLabels getLevelLabels() {
        return levelLabels;
    }

    public final LazyTextSource getTextSource() {
        // Built on first use and reused after; if a subclass returns null, every call tries again.
        if(textSource == null) {
            textSource = createTextSource();
        }
        return textSource;
    }

    public boolean isMultiLevel() {
        return false;
    }
}
