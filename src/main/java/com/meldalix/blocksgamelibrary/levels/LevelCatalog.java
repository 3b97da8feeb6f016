/*
 * Supplies the list of levels for a game and a filtered list of the levels that can be played, and
 * adds up cell counts across a run of levels. Subclasses build the full list. The constructor
 * stores it and then derives the playable subset once, so both getters return the same list
 * objects for the life of the catalog. The score total is read from the full list, not from the
 * playable one, so its indexes match `getAllLevels`.
 */
package com.meldalix.blocksgamelibrary.levels;

import com.meldalix.blocksgamelibrary.game.multilevel.LevelParams;

import java.util.ArrayList;
import java.util.List;

public abstract class LevelCatalog {
    private List<LevelParams> levels;
    private List<LevelParams> games;

    protected LevelCatalog() {
        // Must run before `buildPlayableLevels`, which reads the full list through `getAllLevels`;
        // with the two lines swapped, that getter would return null.
        levels = createLevels();
        games = buildPlayableLevels();
    }

    protected abstract List<LevelParams> createLevels();

    /**
     * Keeps the order of the full list and drops every entry whose board is null.
     */
    private List<LevelParams> buildPlayableLevels() {
        List<LevelParams> library = new ArrayList<>();
        for (LevelParams level : getAllLevels()) {
            // only entries that have a board are playable
            if (level.getBoard() != null) {
                library.add(level);
            }
        }
        return library;
    }

    public List<LevelParams> getAllLevels() {
        return levels;
    }

    public List<LevelParams> getPlayableLevels() {
        return games;
    }

    public abstract int getLeaderboardResId();

    /**
     * Sums `cellCount()` over the first `toLevel` entries of the full list. For example, `toLevel`
     * 3 adds indexes 0, 1 and 2, and `toLevel` equal to the size adds every level. Zero or a
     * negative value skips the loop and returns 0; any value above the size throws.
     */
    public long getScoreUpToLevel(int toLevel) {
        List<LevelParams> levelSet = getAllLevels();
        if (toLevel > levelSet.size()) {
            throw new IllegalArgumentException("Level parameter to big: " + toLevel);
        }
        long totalScore = 0L;
        for (int i = 0; i < toLevel; i++) {
            LevelParams lp = levelSet.get(i);
            totalScore += lp.cellCount();
        }
        return totalScore;
    }
}
