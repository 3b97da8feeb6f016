/*
 * Orders ScoreEntry objects highest score first and places null after any entry; compare casts
 * both arguments to ScoreEntry.
 */
package com.meldalix.blocksgamelibrary.score.table;

import java.util.Comparator;

class DescendingComparator<U extends ScoreEntry> implements Comparator {

    // API
    // ---------------------------------------------------------------------------------------------

    public int compare(Object lhs, Object rhs) {
        return compareEntries((ScoreEntry) lhs, (ScoreEntry) rhs);
    }

    public int compareEntries(ScoreEntry lhs, ScoreEntry rhs) {
        int ret = 0;

        if (rhs != null || lhs != null) {
            // Two nulls or equal scores give 0. Example: scores 9 and 5 give -1, so 9 sorts first.
            if (rhs == null)
                ret = -1;
            else if (lhs == null)
                ret = 1;
            else if (lhs.getScore() < rhs.getScore())
                ret = 1;
            else if (lhs.getScore() > rhs.getScore())
                ret = -1;
        }

        return ret;
    }
}
