/*
 * Orders ScoreEntry objects lowest score first and places null after any entry; the raw compare
 * casts both arguments, so a non-ScoreEntry throws ClassCastException.
 */
package com.meldalix.blocksgamelibrary.score.table;

import java.util.Comparator;

class AscendingComparator<U extends ScoreEntry> implements Comparator {

    // API
    // ---------------------------------------------------------------------------------------------

    public int compare(Object lhs, Object rhs) {
        return compareEntries((ScoreEntry) lhs, (ScoreEntry) rhs);
    }

    public int compareEntries(ScoreEntry lhs, ScoreEntry rhs) {
        int ret = 0;

        // Two nulls or equal scores give 0. Example: scores 5 and 9 give -1, so 5 sorts first.
        if (rhs != null || lhs != null) {
            if (rhs == null)
                ret = -1;
            else if (lhs == null)
                ret = 1;
            else if (lhs.getScore() < rhs.getScore())
                ret = -1;
            else if (lhs.getScore() > rhs.getScore())
                ret = 1;
        }
        return ret;
    }
}
