/*
 * Accumulates wall-clock milliseconds per named section in a static map shared by all callers.
 * start must come before stop for the same key, and a second start before stop just restarts the
 * timer.
 */
package com.meldalix.blocksgamelibrary.game.multilevel.generator;

import java.util.HashMap;
import java.util.Map;

public class Profiler {
    static Map<String, Stats> timers = new HashMap<String, Stats>();

    public static void start(String key) {
        Stats stats = timers.get(key);
        if (stats == null) {
            stats = new Stats();
            timers.put(key, stats);
        }
        stats.startTime = System.currentTimeMillis();
    }

    public static void stop(String key) {
        Stats stats = timers.get(key);
        if (stats == null) {
            throw new IllegalArgumentException("Key does't exists: " + key);
        }
        long elapsed = System.currentTimeMillis() - stats.startTime;
        stats.totalTime += elapsed;
        stats.runCount += 1;
    }

    static class Stats {
        long totalTime = 0;
        int runCount = 0;
        long startTime = 0;

        @Override
        public String toString() {
            // timePerRun uses integer division, e.g. 10 ms over 3 runs shows 3.
            return " totalTime: " + totalTime + " totalRuns: " + runCount + " timePerRun: " + totalTime / runCount;
        }
    }

}
