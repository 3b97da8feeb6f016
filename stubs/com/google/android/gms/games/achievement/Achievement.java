// Stand-in for the Play Games Achievement (no Play services here).
package com.google.android.gms.games.achievement;

public class Achievement {

    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;

    private final int state;

    public Achievement(int state) {
        this.state = state;
    }

    /** The state; 0 is unlocked. */
    public int getState() {
        return state;
    }
}
