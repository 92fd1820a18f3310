/*
 * Connects Android lifecycle and player callbacks to a single process-wide UsageSession and
 * supplies its Android-side pieces. The first started or playback call in the main process builds
 * the session. It gets a one-thread scheduled executor, an HTTP transport that reads the base URL
 * and token on each send, and a SharedPreferences store. Calls from other processes get no
 * session, and stopped() only uses an existing session and never creates one. Every public entry
 * point swallows all throwables, so tracking problems do not reach callers.
 */
package com.cybevia.owner;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.cybevia.musicplayer.MusicPlayerService;
import com.cybevia.utils.CacheUtil;
import com.cybevia.utils.HttpApiService;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class UsageTracker {
    private static UsageSession instance;
    /**
     * Null until the store first commits an installation id; it is volatile because the save path
     * sets it on the scheduler thread and other threads read it without locking.
     */
    private static volatile String readyIdentity;

    static String identity() {
        return readyIdentity;
    }

    private UsageTracker() {}

    public static void started(Activity activity) { try { UsageSession session = get(activity); if (session != null) session.started(activity); } catch (Throwable ignored) {} }
    public static void stopped(Activity activity) { try { UsageSession session; synchronized (UsageTracker.class) { session = instance; } if (session != null) session.stopped(activity); } catch (Throwable ignored) {} }
    public static void playback(Context context, boolean active) { try { UsageSession session = get(context); if (session != null) session.playback(active); } catch (Throwable ignored) {} }
    /**
     * Only the one play-state action triggers a playback update, and the playing flag is read from
     * the service at that moment.
     */
    public static void playerChanged(MusicPlayerService service, String action) { try { if ("com.keke.music_lake.play_state".equals(action)) playback(service, service.isPlaying()); } catch (Throwable ignored) {} }
    public static void serviceDestroyed(Context context) { playback(context, false); }

    private static synchronized UsageSession get(Context context) {
        if (instance != null) return instance;
        // A failed process check leaves instance null, so the check runs again on the next call.
        if (!mainProcess(context)) return null;
        final Context app = context.getApplicationContext();
        final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override public Thread newThread(Runnable work) {
                Thread thread = new Thread(work, "fm-usage");
                thread.setDaemon(true);
                return thread;
            }
        });
        // Removing cancelled tasks keeps superseded reports from piling up in the queue; the core
        // thread may exit after 30 idle seconds and is recreated for the next task.
        executor.setRemoveOnCancelPolicy(true);
        executor.setKeepAliveTime(30L, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        UsageSession.Scheduler scheduler = new UsageSession.Scheduler() {
            @Override public UsageSession.Cancel schedule(Runnable task, long delayMillis) {
                final ScheduledFuture<?> future = executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
                // cancel(false) never interrupts a report that is already running; UsageSession's
                // ticket check stops stale tasks that start anyway.
                return new UsageSession.Cancel() { @Override public void cancel() { future.cancel(false); } };
            }
        };
        UsageHttpTransport transport = new UsageHttpTransport(new UsageHttpTransport.Source() {
            @Override public String endpoint() {
                String base = HttpApiService.INSTANCE.getBASE_URL();
                // Falls back to a fixed base when none is configured and adds a trailing slash if
                // needed. This runs on each send, so a later base URL change takes effect.
                if (base == null || base.trim().isEmpty()) base = "http://203.0.113.10/";
                if (!base.endsWith("/")) base += "/";
                return base + "api/usage/heartbeat";
            }
            @Override public String token() { return CacheUtil.INSTANCE.getToken(); }
        });
        instance = new UsageSession(scheduler, new Preferences(app), transport);
        return instance;
    }

    private static boolean mainProcess(Context context) {
        try {
            // On API 28 and later the process name comes straight from Application. Earlier
            // versions search the running processes for this pid, and a name left null compares
            // unequal to the package name.
            String process = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> applicationProcesses = manager.getRunningAppProcesses();
                if (applicationProcesses != null) for (ActivityManager.RunningAppProcessInfo info : applicationProcesses) if (info.pid == android.os.Process.myPid()) { process = info.processName; break; }
            }
            return context.getPackageName().equals(process);
        } catch (Throwable ignored) { return false; }
    }

    static final class Preferences implements UsageSession.Store {
        private final Context context;
        private SharedPreferences preferences;

        Preferences(Context ctx) { context = ctx; }

        private SharedPreferences prefs() {
            if (preferences == null) preferences = context.getSharedPreferences("usage_stats_v1", Context.MODE_PRIVATE);
            return preferences;
        }

        @Override public String installationId() { return prefs().getString("installationId", null); }
        @Override public long sequence() { return prefs().getLong("eventSeq", 0L); }
        @Override public boolean save(String installationId, long sequence) {
            // commit() writes synchronously and returns whether it succeeded; UsageSession relies
            // on that result to know the save is durable.
            boolean durable = prefs().edit().putString("installationId", installationId).putLong("eventSeq", sequence).commit();
            // The identity is published and QualityTracker is told it is ready only after a
            // successful commit.
            if (durable) { readyIdentity = installationId; QualityTracker.identityReady(); }
            return durable;
        }
        @Override public long firstInstallTime() {
            try { return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime; }
            catch (Exception ignored) { return 0L; }
        }
    }
}
