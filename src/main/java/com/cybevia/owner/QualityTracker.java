package com.cybevia.owner;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Static entry points of quality tracking that never throw. Crashes, main-thread stalls, the app
 * startup, playback startup/buffer/error outcomes and manual reports become events queued in
 * PENDING with their id and wall-clock time; QualityRuntime drains the queue on its worker, stores
 * the events and uploads them. Nothing is queued before install or once disabled.
 */
public final class QualityTracker {
    /** Set when install fails; every entry point is then a no-op. */
    static volatile boolean disabled;
    static final Queue<Pending> PENDING = new ConcurrentLinkedQueue<>();
    private static volatile QualityRuntime runtime;
    private static final PlaybackQuality PLAYBACK = new PlaybackQuality(QualityTracker::playbackEvent);
    private static final StallMonitor STALLS = new StallMonitor();
    /** The generation of each engine's current playback attempt; weak keys as in PlaybackQuality. */
    private static final Map<Object, Long> ATTEMPTS = Collections.synchronizedMap(new WeakHashMap<>());
    /** True when the crash handler that runs after the bridge is the platform's, which kills the process. */
    private static boolean crashKills;
    /** The stall token of the main-thread message being dispatched (-1 between messages) and its start. */
    private static volatile long dispatchToken = -1L;
    private static volatile long dispatchStart;
    /** Frames of the main thread sampled 5 s into a dispatch, for the token they belong to. */
    private static volatile ArrayList<Map<String, Object>> stallFrames;
    private static volatile long stallFramesToken = -1L;
    private static final AtomicBoolean SAMPLING = new AtomicBoolean();

    interface Cb { void completed(boolean saved); }

    static class Pending {
        final Map<String, Object> event;
        final long when;
        final String id;
        final Cb callback;

        Pending(Map<String, Object> event, long when, String id, Cb callback) {
            this.event = event;
            this.when = when;
            this.id = id;
            this.callback = callback;
        }
    }

    private QualityTracker() {}

    /**
     * Called once from Application.onCreate: chains the crash bridge before the current default
     * handler, watches main-thread dispatches for stalls, records the startup at the first resumed
     * Activity and starts the runtime, which uploads what an earlier run stored.
     */
    public static void install(Application application) {
        try {
            // A host that creates a new Application in the same process (Robolectric, one per
            // test) gets a runtime for it; the crash bridge is chained only once.
            if (disabled || runtime != null && runtime.context == application.getApplicationContext()) return;
            final long created = SystemClock.uptimeMillis();
            runtime = new QualityRuntime(application.getApplicationContext());
            Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            if (!(previous instanceof QualityCrashBridge)) {
                crashKills = previous != null
                        && QualityCrashBridge.platformHandlerName(previous.getClass().getName());
                Thread.setDefaultUncaughtExceptionHandler(new QualityCrashBridge(QualityTracker::crashed, previous));
            }
            Looper.getMainLooper().setMessageLogging(QualityTracker::dispatching);
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityResumed(Activity activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    started(created);
                }
                @Override public void onActivityCreated(Activity activity, Bundle state) {}
                @Override public void onActivityStarted(Activity activity) {}
                @Override public void onActivityPaused(Activity activity) {}
                @Override public void onActivityStopped(Activity activity) {}
                @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
                @Override public void onActivityDestroyed(Activity activity) {}
            });
            runtime.wake(0);
        } catch (Throwable ignored) {
            disabled = true;
        }
    }

    static boolean active() {
        return runtime != null && !disabled;
    }

    /** An installation id became available, so waiting events can be sent now. */
    static void identityReady() {
        try { if (active()) runtime.wake(0); } catch (Throwable ignored) {}
    }

    /**
     * Queues a manual playback report under the caller's id (a retried ticket keeps its id, so the
     * buffer stores it once). False when tracking is not running; otherwise callback learns on the
     * main thread whether the event was stored.
     */
    static boolean report(String id, String series, String code, Cb callback) {
        try {
            Map<String, Object> event = new LinkedHashMap<>();
            event.put("type", "playback_report");
            event.put("seriesId", series);
            event.put("errorCode", code);
            return enqueue(event, id, callback);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Starts a new attempt for the engine, called each time it sets a source. The engine is the
     * player's info, error and loading listener; those are wrapped so the attempt sees each event
     * before the engine does: the position advancing between two CurrentPosition events is the
     * render, an error fails the attempt, loading begin/end measures buffering.
     */
    public static void bindAliyun(Object engine, AliPlayer player) {
        try {
            final long generation = PLAYBACK.begin(engine, SystemClock.elapsedRealtime());
            ATTEMPTS.put(engine, generation);
            final IPlayer.OnInfoListener info = (IPlayer.OnInfoListener) engine;
            final IPlayer.OnErrorListener error = (IPlayer.OnErrorListener) engine;
            final IPlayer.OnLoadingStatusListener loading = (IPlayer.OnLoadingStatusListener) engine;
            final long[] previous = {-1L};
            player.setOnInfoListener(bean -> {
                try {
                    if (bean.getCode() == InfoCode.CurrentPosition && current(engine, generation)) {
                        long now = bean.getExtraValue();
                        if (previous[0] >= 0 && now > previous[0]) {
                            PLAYBACK.rendered(engine, generation, SystemClock.elapsedRealtime());
                        }
                        previous[0] = now;
                    }
                } catch (Throwable ignored) {}
                info.onInfo(bean);
            });
            player.setOnErrorListener(failure -> {
                try {
                    PLAYBACK.error(engine, generation, SystemClock.elapsedRealtime(),
                            "ALIYUN_" + failure.getCode().getValue());
                } catch (Throwable ignored) {}
                error.onError(failure);
            });
            player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
                @Override public void onLoadingBegin() {
                    PLAYBACK.loading(engine, generation, true, SystemClock.elapsedRealtime());
                    loading.onLoadingBegin();
                }
                @Override public void onLoadingProgress(int percent, float speed) {
                    loading.onLoadingProgress(percent, speed);
                }
                @Override public void onLoadingEnd() {
                    PLAYBACK.loading(engine, generation, false, SystemClock.elapsedRealtime());
                    loading.onLoadingEnd();
                }
            });
        } catch (Throwable ignored) {}
    }

    /** The source could not be set: the attempt's startup outcome is an error. */
    public static void sourceFailed(Object engine) {
        try {
            Long generation = ATTEMPTS.get(engine);
            if (generation != null) {
                PLAYBACK.error(engine, generation, SystemClock.elapsedRealtime(), "SOURCE_FAILED");
            }
        } catch (Throwable ignored) {}
    }

    public static void resume(Object engine) {
        try {
            Long generation = ATTEMPTS.get(engine);
            if (generation != null) PLAYBACK.resume(engine, generation);
        } catch (Throwable ignored) {}
    }

    public static void pause(Object engine) {
        try {
            Long generation = ATTEMPTS.get(engine);
            if (generation != null) PLAYBACK.pause(engine, generation, SystemClock.elapsedRealtime());
        } catch (Throwable ignored) {}
    }

    /** The engine stopped, completed or was released: an unsettled startup is reported cancelled. */
    public static void cancel(Object engine) {
        try {
            ATTEMPTS.remove(engine);
            PLAYBACK.cancel(engine, SystemClock.elapsedRealtime());
        } catch (Throwable ignored) {}
    }

    /** Whether the engine's attempt of this generation still waits for its startup outcome. */
    static boolean current(Object engine, long generation) {
        return !disabled && PLAYBACK.measuring(engine, generation);
    }

    static PlaybackQuality playback() {
        return PLAYBACK;
    }

    private static void playbackEvent(String name, long cost, String result, String code) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("type", name);
        if (!name.equals("playback_error")) event.put("durationMs", cost);
        if (name.equals("playback_startup")) event.put("outcome", result);
        if (code != null) event.put("errorCode", code);
        enqueue(event, UUID.randomUUID().toString(), null);
    }

    /**
     * Measures from the process start (API 24+) or else from install to the first resumed Activity.
     */
    private static void started(long created) {
        try {
            boolean process = Build.VERSION.SDK_INT >= 24;
            long start = process ? Process.getStartUptimeMillis() : created;
            Map<String, Object> event = new LinkedHashMap<>();
            event.put("type", "app_startup");
            event.put("durationMs", Math.min(600000L, Math.max(0L, SystemClock.uptimeMillis() - start)));
            event.put("measurementSource", process ? "process_start" : "application_create");
            enqueue(event, UUID.randomUUID().toString(), null);
        } catch (Throwable ignored) {}
    }

    /**
     * Queues the crash and, when the platform handler runs next and ends the process, waits up to
     * 2 s for the worker to store it.
     */
    private static void crashed(Throwable throwable) {
        QualityRuntime current = runtime;
        if (!enqueue(QualityEvent.crash(throwable), UUID.randomUUID().toString(), null) || !crashKills) {
            return;
        }
        try {
            // The worker is single-threaded, so this no-op runs after the drain that wake scheduled.
            current.worker.schedule(() -> { }, 0, TimeUnit.MILLISECONDS).get(2, TimeUnit.SECONDS);
        } catch (Exception ignored) {}
    }

    /**
     * The main looper's message log: each dispatch pings the stall monitor, and its end reports a
     * dispatch of 5 s or more (not while a debugger is attached) with the frames sampled during it.
     */
    private static void dispatching(String line) {
        try {
            long now = SystemClock.uptimeMillis();
            if (line.startsWith(">>>>>")) {
                dispatchStart = now;
                dispatchToken = STALLS.ping(now, !disabled);
                if (dispatchToken >= 0 && SAMPLING.compareAndSet(false, true)) {
                    runtime.worker.schedule(QualityTracker::sample, 5000, TimeUnit.MILLISECONDS);
                }
            } else if (line.startsWith("<<<<<")) {
                long token = dispatchToken;
                dispatchToken = -1L;
                long duration = STALLS.recover(token, now, !disabled && !Debug.isDebuggerConnected());
                if (duration < 0) return;
                Map<String, Object> event = new LinkedHashMap<>();
                event.put("type", "main_thread_stall");
                event.put("durationMs", duration);
                event.put("frames", stallFramesToken == token && stallFrames != null
                        ? stallFrames : new ArrayList<>());
                enqueue(event, UUID.randomUUID().toString(), null);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Runs on the worker 5 s into a dispatch: samples the main thread if that dispatch still runs,
     * waits for a later one that has not reached 5 s, and stops while the main thread is idle.
     */
    private static void sample() {
        long token = dispatchToken;
        long wait = dispatchStart + 5000 - SystemClock.uptimeMillis();
        if (token >= 0 && wait > 0 && !disabled) {
            runtime.worker.schedule(QualityTracker::sample, wait, TimeUnit.MILLISECONDS);
            return;
        }
        if (token >= 0 && stallFramesToken != token) {
            stallFrames = new ArrayList<>(QualityEvent.frames(Looper.getMainLooper().getThread().getStackTrace()));
            stallFramesToken = token;
        }
        SAMPLING.set(false);
    }

    private static boolean enqueue(Map<String, Object> event, String id, Cb callback) {
        QualityRuntime current = runtime;
        if (current == null || disabled) return false;
        PENDING.add(new Pending(event, System.currentTimeMillis(), id, callback));
        current.wake(0);
        return true;
    }
}
