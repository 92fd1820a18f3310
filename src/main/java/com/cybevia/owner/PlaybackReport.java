/*
 * Checks a manual report's series id and issue code, then hands out one Ticket per series for each
 * 60-second window. claim lets a ticket be sent once, and retry reopens it after a failed send.
 */
package com.cybevia.owner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.UUID;

/** Validates manual playback reports and applies the same-series cooldown. */
final class PlaybackReport {
    private static final long COOLDOWN = 60000L;
    private static final int MAX_SERIES = 128;

    static final class Ticket {
        String id;
        String series;
        String code;
        long time;
        boolean claimed;
    }

    private final LinkedHashMap<String, Ticket> recent = new LinkedHashMap<>();

    synchronized Ticket prepare(String series, String code, long elapsed) {
        if (series == null || !series.matches("[A-Za-z0-9_-]{1,100}")
                || !Arrays.asList("USER_PLAYBACK_ISSUE", "NO_SOUND", "BUFFERING", "CANNOT_PLAY")
                .contains(code)) {
            return null;
        }
        Ticket ticket = recent.get(series);
        // A ticket is reused inside the window. A reused ticket keeps its original code. With a
        // stored time of 1000, elapsed 30000 reuses it, while 61000, or any time earlier than
        // 1000, creates a new one.
        if (ticket == null || elapsed - ticket.time < 0 || elapsed - ticket.time >= COOLDOWN) {
            ticket = new Ticket();
            ticket.id = UUID.randomUUID().toString();
            ticket.series = series;
            ticket.code = code;
            ticket.time = elapsed;
            // Removing before putting moves the series to the end of insertion order, so the loop
            // evicts the least recently issued series once there are more than 128.
            recent.remove(series);
            recent.put(series, ticket);
            while (recent.size() > MAX_SERIES) {
                recent.remove(recent.keySet().iterator().next());
            }
        }
        return ticket;
    }

    synchronized boolean claim(Ticket ticket) {
        if (ticket == null || ticket.claimed) {
            return false;
        }
        ticket.claimed = true;
        return true;
    }

    synchronized void retry(Ticket ticket) {
        if (ticket != null) {
            ticket.claimed = false;
        }
    }
}
