/*
 * Checks ScoreTable ranking, capacity and qualification rules for both sort orders, reading the
 * order back through its iterator. Also checks how ScoreEntry and ScoreKey match each other.
 */
package com.meldalix.blocksgamelibrary.score.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meldalix.blocksgamelibrary.achievements.ScoreKey;
import com.meldalix.blocksgamelibrary.game.screen.Difficulty;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScoreTableTest {

    private static List<Long> scores(ScoreTable table) {
        List<Long> scores = new ArrayList<>();
        for (Iterator<ScoreEntry> it = table.iterator(); it.hasNext(); ) {
            scores.add(it.next().getScore());
        }
        return scores;
    }

    @Test
    public void descendingTableRanksHighScoresFirstAndKeepsOnlyItsCapacity() {
        // With capacity 3, addEntry returns the index the entry takes, or -1 when it is not kept.
        ScoreTable table = new ScoreTable(SortOrder.DESC, 3);

        assertEquals(0, table.addEntry("ann", 50, null));
        // bob (80) outranks ann (50), so it takes index 0 and ann moves to 1.
        assertEquals(0, table.addEntry("bob", 80, null));
        assertEquals(2, table.addEntry("cid", 20, null));
        assertFalse(table.hasRoom());
        // With the table full, dan (60) lands at index 1 and the lowest entry, cid (20), is
        // dropped. eve (10) is below the worst kept score of 50, so it gets -1.
        assertEquals(1, table.addEntry("dan", 60, null));
        assertEquals(-1, table.addEntry("eve", 10, null));

        assertEquals(List.of(80L, 60L, 50L), scores(table));
        assertEquals("bob", table.getBest().getName());
        assertEquals(50, table.getWorst().getScore());
    }

    @Test
    public void ascendingTableRanksLowScoresFirst() {
        ScoreTable table = new ScoreTable(SortOrder.ASC, 3);
        table.addEntry("ann", 50, null);
        table.addEntry("bob", 80, null);
        table.addEntry("cid", 20, null);
        // In ascending order lower is better. bob (80) was the worst and is dropped when dan (30)
        // arrives, leaving 20, 30, 50.
        table.addEntry("dan", 30, null);

        assertEquals(List.of(20L, 30L, 50L), scores(table));
        // beatsBest needs a score strictly below the best of 20. qualifies needs a score better
        // than the worst kept, 50.
        assertTrue(table.beatsBest(10));
        assertFalse(table.beatsBest(25));
        assertTrue(table.qualifies(40));
        assertFalse(table.qualifies(60));
    }

    @Test
    public void fullDescendingTableQualifiesOnlyPositiveScoresNotBelowTheWorst() {
        ScoreTable table = new ScoreTable(SortOrder.DESC, 2);
        // An empty table takes any positive score but not 0.
        assertTrue(table.qualifies(1));
        assertFalse(table.qualifies(0));
        assertTrue(table.beatsBest(1));

        table.addEntry("ann", 50, null);
        assertTrue(table.qualifies(5));
        table.addEntry("bob", 30, null);

        // Once full, the worst kept score is 30: a tie qualifies but 29 does not. Beating the best
        // of 50 needs strictly more.
        assertFalse(table.qualifies(29));
        assertTrue(table.qualifies(30));
        assertTrue(table.beatsBest(51));
        assertFalse(table.beatsBest(50));
    }

    @Test
    public void entriesEqualByNameAndScoreAndLoseColons() {
        ScoreTable table = new ScoreTable(SortOrder.DESC, 5);
        // The colon is removed from the name, so this entry is stored as ann.
        table.addEntry(new ScoreEntry("a:nn", 40, 1L, "first"));

        // Matching uses only name and score: a different timestamp and note still match, but a
        // score of 41 does not.
        assertTrue(table.containsEntry(new ScoreEntry("ann", 40, 2L, "other")));
        assertFalse(table.containsEntry(new ScoreEntry("ann", 41)));
        assertEquals("ann", table.getBest().getName());
        // An empty table has no best entry and returns null.
        assertNull(new ScoreTable(SortOrder.ASC, 1).getBest());
    }

    @Test
    public void aScoreKeptUnderAGameNameIsFoundUnderThatNameInAnyCase() {
        Map<ScoreKey, Long> best = new HashMap<>();
        best.put(new ScoreKey("Blocks_Levels"), 50L);
        best.put(new ScoreKey("Blocks_Tower", Difficulty.HARD), 70L);

        // ScoreKey matches game names regardless of case, and a key with a difficulty differs from
        // the same game without one.
        assertEquals(Long.valueOf(50), best.get(new ScoreKey("blocks_levels")));
        assertEquals(Long.valueOf(70), best.get(new ScoreKey("BLOCKS_TOWER", Difficulty.HARD)));
        assertNull(best.get(new ScoreKey("blocks_tower")));
    }
}
