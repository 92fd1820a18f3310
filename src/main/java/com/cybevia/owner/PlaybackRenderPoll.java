/*
 * Polls a MediaPlayer every 50 ms on the quality runtime's worker thread and reports a rendered
 * time to the tracker once the playback position advances. Polling stops on a stale generation,
 * disabled tracking, a reported render, or after 1200 polls (about 60 seconds).
 */
package com.cybevia.owner;

import android.media.MediaPlayer;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

class PlaybackRenderPoll implements Runnable {
    final Object engine; final long generation; final MediaPlayer player;
    final QualityRuntime runtime; int polls; long previous = -1;
    PlaybackRenderPoll(Object engine, long generation, MediaPlayer player,
            QualityRuntime runtime) { this.engine = engine; this.generation = generation;
        this.player = player; this.runtime = runtime; }
    @Override public void run() {
        if (!QualityTracker.current(engine, generation) || QualityTracker.disabled) return;
        try { if (player.isPlaying()) { long position = player.getCurrentPosition();
            // A render needs two readings taken while playing, because the first reading only
            // seeds previous, which starts at -1.
            if (previous >= 0 && position > previous) { QualityTracker.playback()
                    .rendered(engine, generation, SystemClock.elapsedRealtime()); return; }
            previous = position; } } catch (Exception ignored) { }
        if (++polls < 1200) runtime.worker.schedule(this, 50, TimeUnit.MILLISECONDS);
    }
}
