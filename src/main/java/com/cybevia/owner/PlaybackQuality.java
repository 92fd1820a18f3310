/*
 * Tracks one playback attempt per owner, weakly keyed, and reports events to a Sink. begin returns
 * a generation token, and every other call must pass that token. get() ignores stale tokens, so
 * events from a replaced attempt are dropped. Each attempt reports its startup outcome once:
 * success when rendered, error, or cancelled on pause or replacement. After it becomes audible,
 * loading toggles measure buffering stalls. All public methods share the instance lock.
 */
package com.cybevia.owner;

import java.util.WeakHashMap;

/** Measures one audible playback attempt per owner and reports at most one startup outcome. */
final class PlaybackQuality {
    interface Sink {
        void event(String name, long cost, String result, String code);
    }

    private static final class Attempt {
        long generation;
        long start;
        /**
         * -1 means no stall is being timed. Otherwise this holds the time the stall began.
         */
        long buffer = -1;
        boolean audible;
        boolean paused;
        /**
         * True once the playback_startup event has been sent for this attempt.
         */
        boolean settled;
        boolean failed;

        Attempt(long generation, long start) {
            this.generation = generation;
            this.start = start;
        }
    }

    private final WeakHashMap<Object, Attempt> attempts = new WeakHashMap<>();
    private final Sink sink;
    private long generation;

    PlaybackQuality(Sink sink) {
        this.sink = sink;
    }

    /**
     * Cancelling first means an unsettled previous attempt reports "cancelled" before the new
     * generation replaces it.
     */
    synchronized long begin(Object owner, long now) {
        cancel(owner, now);
        Attempt next = new Attempt(++generation, now);
        attempts.put(owner, next);
        return next.generation;
    }

    /**
     * Marks the attempt audible. Only the first render while not paused or failed settles startup
     * with a success event.
     */
    synchronized void rendered(Object owner, long owned, long now) {
        Attempt attempt = get(owner, owned);
        if (attempt == null || attempt.paused || attempt.failed) {
            return;
        }
        attempt.audible = true;
        if (!attempt.settled) {
            attempt.settled = true;
            attempt.buffer = -1;
            sink.event("playback_startup", elapsed(now, attempt.start), "success", "NONE");
        }
    }

    /**
     * Before settling, an error reports a failed startup with its elapsed time. After settling it
     * reports playback_error with zero cost. The failed flag limits this to one report per
     * attempt.
     */
    synchronized void error(Object owner, long owned, long now, String code) {
        Attempt attempt = get(owner, owned);
        if (attempt == null || attempt.failed || attempt.paused) {
            return;
        }
        attempt.failed = true;
        attempt.buffer = -1;
        if (!attempt.settled) {
            attempt.settled = true;
            sink.event("playback_startup", elapsed(now, attempt.start), "error", code);
        } else {
            sink.event("playback_error", 0, null, code);
        }
    }

    synchronized void cancel(Object owner, long now) {
        Attempt attempt = attempts.remove(owner);
        if (attempt != null && !attempt.settled) {
            sink.event("playback_startup", elapsed(now, attempt.start), "cancelled", "NONE");
        }
    }

    /**
     * Pausing settles an unsettled startup as "cancelled". The paused flag then blocks rendered,
     * error and loading until resume.
     */
    synchronized void pause(Object owner, long owned, long now) {
        Attempt attempt = get(owner, owned);
        if (attempt == null) {
            return;
        }
        if (!attempt.settled) {
            attempt.settled = true;
            sink.event("playback_startup", elapsed(now, attempt.start), "cancelled", "NONE");
        }
        attempt.paused = true;
        attempt.buffer = -1;
    }

    /**
     * Clears paused but leaves settled, so startup is never measured again for this attempt.
     */
    synchronized void resume(Object owner, long owned) {
        Attempt attempt = get(owner, owned);
        if (attempt != null) {
            attempt.paused = false;
            attempt.buffer = -1;
        }
    }

    synchronized boolean measuring(Object owner, long owned) {
        Attempt attempt = get(owner, owned);
        return attempt != null && !attempt.settled && !attempt.failed && !attempt.paused;
    }

    /**
     * Stall timing only counts once the attempt is audible. The first loading=true records the
     * start. loading=false reports the duration and resets buffer, so repeated true calls do not
     * move the start.
     */
    synchronized void loading(Object owner, long owned, boolean loading, long now) {
        Attempt attempt = get(owner, owned);
        if (attempt == null || !attempt.audible || attempt.failed || attempt.paused) {
            return;
        }
        if (loading) {
            if (attempt.buffer < 0) {
                attempt.buffer = now;
            }
        } else if (attempt.buffer >= 0) {
            long start = attempt.buffer;
            attempt.buffer = -1;
            sink.event("playback_buffer", elapsed(now, start), null, null);
        }
    }

    private Attempt get(Object owner, long owned) {
        Attempt attempt = attempts.get(owner);
        return attempt != null && attempt.generation == owned ? attempt : null;
    }

    /**
     * Clamps to the range 0 to 600000 ms. A difference of -5 gives 0, and 900000 gives 600000.
     */
    private static long elapsed(long now, long start) {
        return Math.min(600000, Math.max(0, now - start));
    }
}
