/*
 * Decides when to send usage heartbeats and gives each one a durable, increasing sequence number.
 * Activity start/stop and playback calls update the foreground set and the playing flag under the
 * object's lock and bump version. changed() then schedules an immediate report unless one is
 * already running. report() snapshots state under the lock and does storage and network work
 * outside it. Its finally block schedules the next run: at once if the state changed or the server
 * asked to catch up, otherwise after 60 seconds while in the foreground or playing.
 */
package com.cybevia.owner;

import java.util.IdentityHashMap;
import java.util.UUID;

final class UsageSession {
    /**
     * Equals 2^53 − 1, so every allowed sequence converts to a double without loss.
     */
    static final long MAX_SEQUENCE = 9_007_199_254_740_991L;

    interface Cancel { void cancel(); }
    interface Scheduler { Cancel schedule(Runnable task, long delayMillis); }
    interface Store {
        String installationId();
        long sequence();
        boolean save(String installationId, long sequence);
        long firstInstallTime();
    }
    static final class Event {
        String installationId;
        long eventSeq;
        long firstInstallTime;
        boolean foreground;
        boolean playing;
    }
    static final class Ack {
        final boolean accepted;
        final long lastSequence;

        Ack(boolean accepted, long lastSequence) {
            this.accepted = accepted;
            this.lastSequence = lastSequence;
        }
    }
    interface Transport { Ack send(Event event) throws Exception; }

    private final Scheduler scheduler;
    private final Store store;
    private final Transport transport;
    /**
     * Keyed by identity, so activities are counted per instance even if they override equals(); a
     * non-empty map means foreground.
     */
    private final IdentityHashMap<Object, Boolean> activities = new IdentityHashMap<>();
    private boolean playing;
    private boolean running;
    private boolean loaded;
    private String installationId;
    private long sequence;
    private long firstInstallTime;
    /**
     * version counts state changes, and generation numbers scheduled tasks so only the latest one
     * proceeds; recoveryVersion is the version whose catch-up resend was already queued, or -1.
     */
    private long version;
    private long generation;
    private long recoveryVersion = -1L;
    private Cancel pending;

    UsageSession(Scheduler scheduler, Store store, Transport transport) {
        this.scheduler = scheduler;
        this.store = store;
        this.transport = transport;
    }

    synchronized void started(Object activity) {
        if (activity == null) return;
        boolean wasForeground = !activities.isEmpty();
        activities.put(activity, Boolean.TRUE);
        if (!wasForeground) changed();
    }

    synchronized void stopped(Object activity) {
        boolean wasForeground = !activities.isEmpty();
        activities.remove(activity);
        if (wasForeground && activities.isEmpty()) changed();
    }

    synchronized void playback(boolean active) {
        if (playing != active) {
            playing = active;
            changed();
        }
    }

    private void changed() {
        version++;
        // While a report runs nothing is scheduled here, because that report sees the bumped
        // version in its finally block and reschedules at once.
        if (running) return;
        if (pending != null) pending.cancel();
        schedule(0L);
    }

    private void schedule(final long delay) {
        final long ticket = ++generation;
        pending = scheduler.schedule(new Runnable() { @Override public void run() { report(ticket); } }, delay);
    }

    private void initialize() {
        if (loaded) return;
        String storedInstallation = store.installationId();
        String loadedInstallation = null;
        if (storedInstallation != null) {
            try {
                // Only a canonical UUID string is kept: one that parses but changes on
                // round-tripping, such as an uppercase one, is replaced with a fresh id.
                if (UUID.fromString(storedInstallation).toString().equals(storedInstallation)) loadedInstallation = storedInstallation;
            } catch (IllegalArgumentException ignored) {}
        }
        if (loadedInstallation == null) loadedInstallation = UUID.randomUUID().toString();
        long storedSequence = store.sequence();
        if (storedSequence < 0L || storedSequence >= MAX_SEQUENCE) storedSequence = 0L;
        // The exception reaches report(), which swallows it; loaded stays false, so the next
        // report tries again.
        if (!store.save(loadedInstallation, storedSequence)) throw new IllegalStateException("usage preferences unavailable");
        installationId = loadedInstallation;
        sequence = storedSequence;
        firstInstallTime = store.firstInstallTime();
        loaded = true;
    }

    private void report(long ticket) {
        UsageSession.Event event = new UsageSession.Event();
        long reportedVersion;
        synchronized (this) {
            if (ticket != generation) return;
            pending = null;
            running = true;
            reportedVersion = version;
            event.foreground = !activities.isEmpty();
            event.playing = playing;
        }
        boolean more = false;
        try {
            initialize();
            if (sequence >= MAX_SEQUENCE) throw new IllegalStateException("usage sequence exhausted");
            long attempted = sequence + 1L;
            // The incremented number is saved before sending, so a crash after sending cannot
            // reuse it.
            if (!store.save(installationId, attempted)) throw new IllegalStateException("usage sequence not durable");
            sequence = attempted;
            event.installationId = installationId;
            event.eventSeq = attempted;
            event.firstInstallTime = firstInstallTime;
            UsageSession.Ack ack = transport.send(event);
            if (ack != null && ack.accepted) recoveryVersion = -1L;
            // A higher server sequence moves local numbering forward and asks for a prompt resend,
            // e.g. local 11 and server 40 make the next event 41.
            if (ack != null && ack.lastSequence > sequence && ack.lastSequence < MAX_SEQUENCE && store.save(installationId, ack.lastSequence)) {
                sequence = ack.lastSequence;
                more = true;
            }
        } catch (Throwable ignored) {
            more = false;
        } finally {
            synchronized (this) {
                running = false;
                boolean active = !activities.isEmpty() || playing;
                if (reportedVersion != version) schedule(0L);
                else if (more && recoveryVersion != reportedVersion) {
                    recoveryVersion = reportedVersion;
                    schedule(0L);
                } else if (active) schedule(60_000L);
            }
        }
    }
}
