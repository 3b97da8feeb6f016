/*
 * Turns game events and leaderboard results into achievement unlocks for the signed-in player
 * through a LeaderboardService. Each public unlock method picks a set of string resource ids,
 * either from a threshold or exact-value table or from leaderboard data handed to a listener. It
 * then passes them to unlockAchievementIds, which resolves each id through Resources into the
 * identifier string sent to the client. Rank-based unlocks are asynchronous: the call only starts
 * a load on the client, and the work happens when the listener is called back. The beginner set is
 * the one path that increments achievements instead of unlocking them.
 */
package com.meldalix.blocksgamelibrary.achievements;

import com.meldalix.blocksgamelibrary.R;
import android.content.res.Resources;

import com.meldalix.app.CrashReporter;
import com.meldalix.app.Logger;
import com.meldalix.leaderboard.LeaderboardService;
import com.meldalix.leaderboard.callback.PositionListener;
import com.meldalix.leaderboard.callback.RankListener;
import com.meldalix.leaderboard.callback.ScoresLoadedListener;
import com.meldalix.leaderboard.model.ScoreEntry;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class AchievementManager {
    /**
     * Resolves the integer string resource ids chosen below into the achievement identifier
     * strings the client expects.
     */
    Resources resources;
    LeaderboardService client;

    public AchievementManager(LeaderboardService client, Resources resources) {
        this.client = client;
        this.resources = resources;
    }

    /**
     * Counts how many players rank below the current player in the loaded scores and unlocks every
     * squire-to-gladiator tier that count reaches. Nothing happens at call time beyond starting a
     * load of up to 25 entries; the listener does the rest.
     */
    public void unlockCircleRankAchievements(final String leaderboardId) {
        ScoresLoadedListener listener = new ScoresLoadedListener() {
            @Override
            public void onLoadStarted() {
            }

            @Override
            public void onScoresLoaded(List<ScoreEntry> entries) {
                // Checked inside the callback, when the entries arrive; while signed out the
                // entries are ignored and nothing is unlocked.
                if (client.isSignedIn()) {
                    String id = client.getPlayer().getId();
                    int playersBeaten = 0;
                    // -1 means the player's own entry has not been seen yet in the list.
                    long position = -1;
                    for (ScoreEntry entry : entries) {
                        if (id.equals(entry.getPlayer().getId())) {
                            position = entry.getRank();
                        } else {
                            // Entries count only after the player's own entry has appeared, so
                            // entries listed before it never add to the count. Example: ranks 1 to
                            // 5 with the player at rank 2 gives playersBeaten 3 (ranks 3, 4 and
                            // 5), which unlocks squire and warrior.
                            if (position != -1) {
                                // Strictly greater rank only, so an entry tied with the player's
                                // rank is not counted.
                                if (position < entry.getRank()) {
                                    playersBeaten++;
                                }
                            }
                        }
                        Logger.debug("checkDefeatedPlayersInCircles player:" + entry.getPlayer().getName() + " id:" + entry.getPlayer().getId() + " pos:" + entry.getRank());
                    }
                    Logger.debug("checkDefeatedPlayersInCircles You are: " + position + " You beat: " + playersBeaten + " players");
                    // If the player is not among the loaded entries, playersBeaten stays 0, the
                    // set is empty and nothing is unlocked.
                    Set<Integer> achievements = getSquireIds(playersBeaten);
                    unlockAchievementIds(achievements);
                }
            }
        };
        client.loadScores(listener, leaderboardId, 25, true);
    }

    /**
     * Loads the player's own rank on the leaderboard and lets starRating map that rank to the
     * achievement ids to unlock.
     */
    public void unlockGlobalRankAchievements(String leaderboardId, final StarRating starRating) {
        RankListener listener = new RankListener() {
            @Override
            public void onRankLoading() {

            }

            @Override
            public void onRankLoaded(ScoreEntry entry) {
                // A null entry unlocks nothing.
                if (entry != null) {
                    Long rank = entry.getRank();
                    Logger.debug("checkDefeatedPlayersInCircles You are: " + rank + " in global ranking");
                    Set<Integer> achievements = starRating.getAwardedStars(rank);
                    unlockAchievementIds(achievements);
                }
            }
        };
        client.loadPlayerRank(listener, leaderboardId);
    }

    /**
     * Each resource id is resolved and unlocked on its own, and unlockAchievementId catches client
     * failures, so later ids are still tried. resources.getString runs outside that catch, so an
     * id with no string resource throws out of the loop. An empty collection does nothing.
     */
    public void unlockAchievementIds(Collection<Integer> achievements) {
        for (Integer achievementId : achievements) {
            String id = resources.getString(achievementId);
            unlockAchievementId(id);
            Logger.debug("Unlock achievement: " + id);
        }
    }

    public void unlockAchievementResource(int resource) {
        String id = resources.getString(resource);
        unlockAchievementId(id);
        Logger.debug("Unlock achievement: " + id);
    }

    /**
     * Any exception from the client is reported to CrashReporter and swallowed, so callers never
     * see unlock failures.
     */
    public void unlockAchievementId(String tag) {
        try {
            client.unlockAchievement(tag);
        } catch (Exception e) {
            CrashReporter.reportException(e);
        }
    }

    /**
     * Forwards the listener to the client's achievement-count load; the listener gets the result
     * and nothing is stored here.
     */
    public void addListener(PositionListener listener) {
        client.loadAchievementCounts(listener);
    }

    /**
     * All eight ids are sent through the client's incrementAchievement call in one pass.
     */
    public void unlockBeginnerAchievements() {
        incrementAchievements(getBeginnerAchievementIds());
    }

    /**
     * The TreeSet iterates in ascending resource id order, not in the order the ids are added
     * here.
     */
    private Set<Integer> getBeginnerAchievementIds() {
        Set<Integer> ids = new TreeSet<Integer>();
        ids.add(R.string.achievement_novice);
        ids.add(R.string.achievement_devotee);
        ids.add(R.string.achievement_hotspur);
        ids.add(R.string.achievement_hothead);
        ids.add(R.string.achievement_fanatic);
        ids.add(R.string.achievement_cyborg);
        ids.add(R.string.achievement_master_of_universe);
        ids.add(R.string.achievement_demigod);
        return ids;
    }


    public void unlockMillionaireAchievement() {
        unlockAchievementId(resources.getString(R.string.achievement_millionaire));
    }

    public void unlockStrategistAchievements(int goalCount) {
        unlockAchievementIds(getStrategistIds(goalCount));
    }

    /**
     * Exact match only: 5, 7 or 9 each give one id; any other value gives an empty set and unlocks
     * nothing.
     */
    private Set<Integer> getStrategistIds(int startLevel) {
        Set<Integer> ids = new TreeSet<Integer>();
        switch (startLevel) {
            case 5:
                ids.add(R.string.achievement_five_blocks_strategist);
                break;
            case 7:
                ids.add(R.string.achievement_seven_blocks_strategist);
                break;
            case 9:
                ids.add(R.string.achievement_nine_blocks_strategist);
                break;
        }
        return ids;
    }

    public void unlockBuilderAchievements(long score) {
        unlockAchievementIds(getBuilderIds(score));
    }

    /**
     * Thresholds are cumulative, so a score earns every tier it reaches. Example: 6000 gives
     * builder and construction_manager; 999 gives an empty set.
     */
    private Set<Integer> getBuilderIds(long score) {
        Set<Integer> ids = new TreeSet<Integer>();
        if (score >= 1000) {
            ids.add(R.string.achievement_builder);
        }
        if (score >= 5000) {
            ids.add(R.string.achievement_construction_manager);
        }
        if (score >= 10000) {
            ids.add(R.string.achievement_constructor);
        }
        return ids;
    }

    public void unlockPainterAchievements(String key) {
        unlockAchievementIds(getPainterIds(key));
    }

    /**
     * A switch on a String compares with equals; an unlisted key gives an empty set, and a null
     * key throws NullPointerException.
     */
    private Set<Integer> getPainterIds(String key) {
        Set<Integer> ids = new TreeSet<Integer>();
        switch (key) {
            case "dreamers":
                ids.add(R.string.achievement_red_blocks_painter);
                break;
            case "half_asleep":
                ids.add(R.string.achievement_blue_blocks_painter);
                break;
            case "every_wish":
                ids.add(R.string.achievement_gold_blocks_painter);
                break;
        }
        return ids;
    }

    public void unlockConnectorAchievements(long score) {
        unlockAchievementIds(getConnectorIds(score));
    }

    /**
     * Cumulative like the builder tiers: 12000 gives connector, integrator and grinder, but not
     * unifier, which needs 20000.
     */
    private Set<Integer> getConnectorIds(long score) {
        Set<Integer> ids = new TreeSet<Integer>();
        if (score >= 1000) {
            ids.add(R.string.achievement_connector);
        }
        if (score >= 5000) {
            ids.add(R.string.achievement_integrator);
        }
        if (score >= 10000) {
            ids.add(R.string.achievement_grinder);
        }
        if (score >= 20000) {
            ids.add(R.string.achievement_unifier);
        }
        return ids;
    }

    public void unlockMakerAchievements(int level) {
        unlockAchievementIds(getMakerIds(level));
    }

    /**
     * Only levels 6, 9, 13 and 17 map to an id; levels in between unlock nothing.
     */
    private Set<Integer> getMakerIds(int level) {
        Set<Integer> ids = new TreeSet<Integer>();
        switch (level) {
            case 6:
                ids.add(R.string.achievement_lamprey_maker);
                break;
            case 9:
                ids.add(R.string.achievement_bipod_maker);
                break;
            case 13:
                ids.add(R.string.achievement_tripod_maker);
                break;
            case 17:
                ids.add(R.string.achievement_amoeba_maker);
                break;
        }
        return ids;
    }

    public void unlockDifficultyScoreAchievements(Difficulty difficulty, long score) {
        unlockAchievementIds(getDifficultyScoreIds(difficulty, score));
    }

    /**
     * Each difficulty has its own threshold, lower for harder levels: 500 on EASY, 250 on MEDIUM,
     * 125 on HARD. Only the branch for the given difficulty can match, so the set holds at most
     * one id; MEDIUM with 300 gives designer, EASY with 300 gives nothing.
     */
    private Set<Integer> getDifficultyScoreIds(Difficulty difficulty, long score) {
        Set<Integer> ids = new TreeSet<Integer>();
        if (Difficulty.EASY.equals(difficulty)) {
            if (score >= 500) {
                ids.add(R.string.achievement_draftsman);
            }
        }
        if (Difficulty.MEDIUM.equals(difficulty)) {
            if (score >= 250) {
                ids.add(R.string.achievement_designer);
            }
        }
        if (Difficulty.HARD.equals(difficulty)) {
            if (score >= 125) {
                ids.add(R.string.achievement_architect);
            }
        }
        return ids;
    }

    public void unlockWrecker(int fieldSize) {
        unlockAchievementIds(getWreckerIds(fieldSize));
    }

    /**
     * Exact field sizes 32, 48, 64 and 88 only; any other size yields an empty set.
     */
    private Set<Integer> getWreckerIds(int fieldSize) {
        Set<Integer> ids = new TreeSet<Integer>();
        switch (fieldSize) {
            case 32:
                ids.add(R.string.achievement_small_rectangle_wrecker);
                break;
            case 48:
                ids.add(R.string.achievement_big_rectangle_wrecker);
                break;
            case 64:
                ids.add(R.string.achievement_huge_rectangle_wrecker);
                break;
            case 88:
                ids.add(R.string.achievement_giga_rectangle_wrecker);
                break;
        }
        return ids;
    }

    public void unlockStudentAchievements(long score) {
        unlockAchievementIds(getStudentIds(score));
    }

    /**
     * Cumulative: 1500 gives schoolboy and student; anything below 100 gives nothing.
     */
    private Set<Integer> getStudentIds(long score) {
        Set<Integer> ids = new TreeSet<Integer>();
        if (score >= 100) {
            ids.add(R.string.achievement_schoolboy);
        }
        if (score >= 1000) {
            ids.add(R.string.achievement_student);
        }
        if (score >= 2000) {
            ids.add(R.string.achievement_teacher);
        }
        return ids;
    }

    public void unlockBulldozerAchievements(int fieldSize) {
        unlockAchievementIds(getBulldozerIds(fieldSize));
    }

    /**
     * Exact sizes 10, 20, 30 and 40 only; other sizes unlock nothing.
     */
    private Set<Integer> getBulldozerIds(int fieldSize) {
        Set<Integer> ids = new TreeSet<Integer>();
        switch (fieldSize) {
            case 10:
                ids.add(R.string.achievement_buldozer_10);
                break;
            case 20:
                ids.add(R.string.achievement_buldozer_20);
                break;
            case 30:
                ids.add(R.string.achievement_buldozer_30);
                break;
            case 40:
                ids.add(R.string.achievement_buldozer_40);
                break;
        }
        return ids;
    }

    public void unlockLiquidatorAchievements(Difficulty difficulty) {
        unlockAchievementIds(getLiquidatorIds(difficulty));
    }

    /**
     * One id per difficulty; null or any other value gives an empty set.
     */
    private Set<Integer> getLiquidatorIds(Difficulty difficulty) {
        Set<Integer> ids = new TreeSet<Integer>();
        if (Difficulty.EASY.equals(difficulty)) {
            ids.add(R.string.achievement_liquidator);
        }
        if (Difficulty.MEDIUM.equals(difficulty)) {
            ids.add(R.string.achievement_eliminator);
        }
        if (Difficulty.HARD.equals(difficulty)) {
            ids.add(R.string.achievement_predator);
        }
        return ids;
    }

    public void unlockSeekerAchievements(int fieldSide) {
        unlockAchievementIds(getSeekerIds(fieldSide));
    }

    /**
     * Exact match, unlike getMarksmanIds: side 7 unlocks nothing here.
     */
    private Set<Integer> getSeekerIds(int fieldSide) {
        Set<Integer> ids = new TreeSet<Integer>();
        switch (fieldSide) {
            case 6:
                ids.add(R.string.achievement_seeker_of_the_6);
                break;
            case 8:
                ids.add(R.string.achievement_seeker_of_the_8);
                break;
            case 10:
                ids.add(R.string.achievement_seeker_of_the_10);
                break;
            case 12:
                ids.add(R.string.achievement_seeker_of_the_12);
                break;
        }
        return ids;
    }

    public void unlockTowerAchievements(Difficulty difficulty) {
        unlockAchievementIds(getTowerIds(difficulty));
    }

    private Set<Integer> getTowerIds(Difficulty difficulty) {
        Set<Integer> ids = new TreeSet<Integer>();
        if (Difficulty.EASY.equals(difficulty)) {
            ids.add(R.string.achievement_tower_defender);
        }
        if (Difficulty.MEDIUM.equals(difficulty)) {
            ids.add(R.string.achievement_lord_of_the_tower);
        }
        if (Difficulty.HARD.equals(difficulty)) {
            ids.add(R.string.achievement_master_of_the_tower);
        }
        return ids;
    }

    public void unlockMarksmanAchievements(int fieldSide) {
        unlockAchievementIds(getMarksmanIds(fieldSide));
    }

    /**
     * Cumulative: side 10 gives marksman_4, _6 and _8, while _12 needs a side of at least 12.
     */
    private Set<Integer> getMarksmanIds(int fieldSide) {
        Set<Integer> ids = new TreeSet<Integer>();
        if (fieldSide >= 4) {
            ids.add(R.string.achievement_marksman_4);
        }
        if (fieldSide >= 6) {
            ids.add(R.string.achievement_marksman_6);
        }
        if (fieldSide >= 8) {
            ids.add(R.string.achievement_marksman_8);
        }
        if (fieldSide >= 12) {
            ids.add(R.string.achievement_marksman_12);
        }
        return ids;
    }

    public void unlockSoldierAchievements(long score) {
        unlockAchievementIds(getSoldierIds(score));
    }

    /**
     * Cumulative: 2500 gives soldier and sergeant; below 500 gives nothing.
     */
    private Set<Integer> getSoldierIds(long score) {
        Set<Integer> ids = new TreeSet<Integer>();
        if (score >= 500) {
            ids.add(R.string.achievement_soldier);
        }
        if (score >= 2500) {
            ids.add(R.string.achievement_sergeant);
        }
        if (score >= 5000) {
            ids.add(R.string.achievement_lieutenant);
        }
        return ids;
    }

    public void unlockAllInOneAchievement() {
        unlockAchievementId(resources.getString(R.string.achievement_all_in_one_player));
    }

    /**
     * Sends each id to incrementAchievement rather than unlocking it. There is no try/catch here,
     * so an exception from the client reaches the caller and the remaining ids are skipped.
     */
    private void incrementAchievements(Collection<Integer> achievements) {
        for (Integer achievementId : achievements) {
            String id = resources.getString(achievementId);
            client.incrementAchievement(id);
            Logger.debug("Increment achievement: " + id);
        }
    }

    /**
     * Cumulative tiers at 1, 3, 6, 9 and 12 beaten players: 7 gives squire, warrior and swordsman,
     * and 0 gives nothing.
     */
    private Set<Integer> getSquireIds(int playersBeaten) {
        Set<Integer> ids = new TreeSet<Integer>();
        if (playersBeaten >= 1) {
            ids.add(R.string.achievement_squire);
        }
        if (playersBeaten >= 3) {
            ids.add(R.string.achievement_warrior);
        }
        if (playersBeaten >= 6) {
            ids.add(R.string.achievement_swordsman);
        }
        if (playersBeaten >= 9) {
            ids.add(R.string.achievement_knight);
        }
        if (playersBeaten >= 12) {
            ids.add(R.string.achievement_gladiator);
        }
        return ids;
    }
}
