/*
 * Keeps a bounded list of score entries, sorted best first. Every add goes through EntryList,
 * which appends the entry, re-sorts with the comparator chosen by the table's SortOrder, and drops
 * the last element once the size exceeds capacity. Index 0 is therefore the best entry and the
 * final index the worst. qualifies and beatsBest build a throwaway entry for a candidate score and
 * compare it with the worst or best entry using that same comparator.
 */
package com.meldalix.blocksgamelibrary.score.table;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class ScoreTable {

    // Variables
    // ---------------------------------------------------------------------------------------------

    private EntryList<ScoreEntry> entries;
    private SortOrder order;

    // Lifecycle
    // ---------------------------------------------------------------------------------------------

    public ScoreTable(SortOrder order, int size) {
        entries = new EntryList<>(size);
        this.order = order;
    }

    // API
    // ---------------------------------------------------------------------------------------------

    public int addEntry(String name, long score, String note) {
        ScoreEntry entry = new ScoreEntry(name, score, note);
        // AbstractList.add(E) forwards to add(size(), e), which EntryList overrides with
        // insertSorted.
        entries.add(entry);
        // indexOf matches on name and score, giving the sorted position, or -1 if the entry was
        // trimmed. Example: capacity 3, DESC, scores 50, 40, 30: adding 45 returns 1, and adding
        // 20 returns -1.
        return entries.indexOf(entry);
    }

    public int addEntry(ScoreEntry entry) {
        entries.add(entry);
        return entries.indexOf(entry);
    }

    private Comparator<ScoreEntry> createComparator() {
        Comparator<ScoreEntry> ret = null;
        if (SortOrder.ASC.equals(this.order)) {
            ret = new AscendingComparator<>();
        } else if (SortOrder.DESC.equals(this.order)) {
            ret = new DescendingComparator<>();
        }
        return ret;
    }

    public ScoreEntry getBest() {
        return !entries.isEmpty() ? entries.first() : null;
    }

    public ScoreEntry getWorst() {
        return !entries.isEmpty() ? entries.last() : null;
    }

    public boolean containsEntry(ScoreEntry entry) {
        return entries.contains(entry);
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public Iterator<ScoreEntry> iterator() {
        // The iterator comes from AbstractList, and its remove throws
        // UnsupportedOperationException because EntryList does not override remove(int).
        return entries.iterator();
    }

    public boolean hasRoom() {
        return entries.remaining() > 0;
    }

    public boolean qualifies(long score) {
        boolean ret = true;
        ScoreEntry worst = getWorst();
        ScoreEntry candidate = new ScoreEntry("", score);
        Comparator<ScoreEntry> comparator = createComparator();

        if (worst != null) {
            // A score worse than the worst is refused only when the table is full. Example: DESC,
            // capacity 2, entries 50 and 40: 30 compares as 1 and fails, 45 compares as -1 and
            // passes. An empty table skips this check.
            if (comparator.compare(candidate, worst) > 0 && !hasRoom()) {
                ret = false;
            }
        }
        // Descending tables only accept positive scores
        if (SortOrder.DESC.equals(this.order)) {
            // Example: 0 never qualifies for a DESC table, even an empty one.
            ret = ret && score > 0;
        }
        return ret;
    }

    public boolean beatsBest(long score) {
        ScoreEntry best = getBest();
        ScoreEntry candidate = new ScoreEntry("", score);
        Comparator<ScoreEntry> comparator = createComparator();

        // A tie does not beat the best. On an empty table best is null, the comparator returns -1
        // for it, and any score beats it.
        return comparator.compare(candidate, best) < 0;
    }

    @Override
    public String toString() {
        return entries != null ? entries.toString() : "null";
    }

    /**
     * Non-static, so it can call the table's createComparator. getEntry, first and last throw
     * IndexOutOfBoundsException on an empty list, and the table checks isEmpty before calling
     * first or last.
     */
    private class EntryList<U extends ScoreEntry> extends AbstractList {

        // Fields
        // -----------------------------------------------------------------------------------------

        private ArrayList<U> items = new ArrayList<U>();
        private int capacity;

        // Lifecycle
        // -----------------------------------------------------------------------------------------

        public EntryList(int capacity) {
            this.capacity = capacity;
        }

        // AbstractList
        // -----------------------------------------------------------------------------------------

        @Override
        public void add(int index, Object object) {
            insertSorted(index, (U) object);
        }

        @Override
        public Object get(int i) {
            return getEntry(i);
        }

        // API
        // -----------------------------------------------------------------------------------------

        // The index is ignored: the list is re-sorted and trimmed to its capacity
        public void insertSorted(int index, U entry) {
            items.add(entry);
            Comparator<ScoreEntry> comparator = createComparator();
            Collections.sort(items, comparator);
            if (items.size() > capacity) {
                // One removal is enough because each call adds one entry; with capacity 0, every
                // added entry is dropped at once.
                items.remove(items.size() - 1);
            }
        }

        public U getEntry(int i) {
            return items.get(i);
        }

        @Override
        public int size() {
            return items.size();
        }

        @Override
        public boolean contains(Object object) {
            return items.contains(object);
        }

        public U first() {
            return items.get(0);
        }

        public U last() {
            return items.get(items.size() - 1);
        }

        public int remaining() {
            return capacity - items.size();
        }
    }
}
