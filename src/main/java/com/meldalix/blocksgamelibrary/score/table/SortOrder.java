/*
 * Names the two sort directions that ScoreTable uses. compareValues gives 0 for equal values;
 * under ASC it returns 1 when the first value is smaller, and DESC does the reverse. Example: ASC
 * compareValues(3, 7) is 1, and DESC gives -1.
 */
package com.meldalix.blocksgamelibrary.score.table;

public enum SortOrder {
    ASC, DESC;

    public int compareValues(long val1, long val2) {
        int ret = 1;

        if (ASC.equals(this)) {
            if (val1 < val2) {
                ret = 1;
            } else if (val1 > val2) {
                ret = -1;
            } else {
                ret = 0;
            }
        } else if (DESC.equals(this)) {
            if (val1 < val2) {
                ret = -1;
            } else if (val1 > val2) {
                ret = 1;
            } else {
                ret = 0;
            }
        } else {
            throw new IllegalStateException();
        }
        return ret;
    }
}
