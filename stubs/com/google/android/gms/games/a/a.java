// Stand-in for the Play Games Achievement (no Play services here).
package com.google.android.gms.games.a;

public class a {

    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;

    private final int state;

    public a(int state) {
        this.state = state;
    }

    /** The state; 0 is unlocked. */
    public int k() {
        return state;
    }
}
