package com.cybevia.owner;

final class StallMonitor {
    private long generation;
    private long start = -1L;

    /**
     * Every ping bumps the generation, so tokens from earlier pings no longer match.
     */
    synchronized long ping(long time, boolean playing) {
        if (!playing) {
            clear();
            return -1L;
        }
        start = time;
        return ++generation;
    }

    // Returns the stall length (capped at 10 minutes) if the token is still current, else -1.
    synchronized long recover(long token, long time, boolean allowed) {
        if (token != generation || start < 0L) return -1L;
        long duration = time - start;
        clear();
        // Stalls under 5 seconds are ignored.
        return allowed && duration >= 5000L ? Math.min(600000L, duration) : -1L;
    }

    synchronized void clear() {
        generation++;
        start = -1L;
    }
}
