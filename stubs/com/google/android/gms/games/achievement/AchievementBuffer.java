// Stand-in for the Play Games AchievementBuffer (no Play services here).
package com.google.android.gms.games.achievement;

import java.util.Iterator;
import java.util.List;

public class AchievementBuffer implements Iterable<Achievement> {

    private final List<Achievement> achievements;

    public AchievementBuffer(List<Achievement> achievements) {
        this.achievements = achievements;
    }

    /** The number of achievements. */
    public int getCount() {
        return achievements.size();
    }

    /** Releases the buffer. */
    public void release() {
    }

    @Override
    public Iterator<Achievement> iterator() {
        return achievements.iterator();
    }
}
