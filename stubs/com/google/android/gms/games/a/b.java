// Stand-in for the Play Games AchievementBuffer (no Play services here).
package com.google.android.gms.games.a;

import java.util.Iterator;
import java.util.List;

public class b implements Iterable<a> {

    private final List<a> achievements;

    public b(List<a> achievements) {
        this.achievements = achievements;
    }

    /** The number of achievements. */
    public int b() {
        return achievements.size();
    }

    /** Releases the buffer. */
    public void a() {
    }

    @Override
    public Iterator<a> iterator() {
        return achievements.iterator();
    }
}
