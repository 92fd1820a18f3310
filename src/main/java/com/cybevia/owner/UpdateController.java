/*
 * Checks a server for a newer release of the running app, shows an update dialog, downloads and
 * verifies the package, then hands it to the system installer. All network and file work runs on
 * one background worker thread. Results return to the main thread through post, which drops them
 * unless the UpdateTransfer ticket is still current and the activity is still alive. Each new
 * check or download calls cancel and begins a fresh ticket. Activities report resumed and
 * destroyed so the controller can track the top activity, run deferred checks and close a dialog
 * whose activity is gone.
 */
package com.cybevia.owner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cybevia.utils.HttpApiService;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class UpdateController {
    /**
     * When set, checks return at once and queued main-thread actions are dropped; it is read from
     * both threads.
     */
    static volatile boolean disabled;
    private static final Handler UI = new Handler(Looper.getMainLooper());
    /**
     * One core thread, so checks, retries and downloads run one at a time on the same worker.
     */
    private static final ScheduledThreadPoolExecutor WORK = new ScheduledThreadPoolExecutor(1, r -> {
        Thread t = new Thread(r, "fm-update");
        t.setDaemon(true);
        return t;
    });
    private static final UpdateTransfer TRANSFER = new UpdateTransfer();
    /**
     * Last resumed activity, held weakly so the controller does not keep a destroyed activity
     * alive.
     */
    private static WeakReference<Activity> top = new WeakReference<>(null);
    private static WeakReference<Panel> panel = new WeakReference<>(null);
    /**
     * Connection the worker currently has open, kept so cancel can disconnect it from the main
     * thread.
     */
    private static volatile HttpURLConnection active;
    /**
     * Overwritten with the installed package's version name once a check reaches the network step;
     * until then versionName returns this default.
     */
    private static volatile String installedName = "3.6.3";
    /**
     * Set when request found no usable activity; read and cleared only on the main thread.
     */
    private static boolean requested;

    static {
        // Because core timeout is allowed, the idle worker ends after 30 seconds and is recreated
        // on the next task; remove-on-cancel drops cancelled scheduled retries from the queue.
        WORK.setKeepAliveTime(30, TimeUnit.SECONDS);
        WORK.allowCoreThreadTimeOut(true);
        WORK.setRemoveOnCancelPolicy(true);
    }

    private UpdateController() {}

    public static String versionName() {
        return installedName;
    }

    public static String versionLabel() {
        return "android " + installedName;
    }

    /**
     * Runs a check that request deferred, and clears the flag first so one request leads to one
     * check.
     */
    public static void resumed(Activity activity) {
        top = new WeakReference<>(activity);
        if (requested) {
            requested = false;
            check(activity, false);
        }
    }

    public static void request() {
        if (disabled) return;
        // Without a live activity, defer the check until the next resumed() call.
        UI.postDelayed(() -> {
            Activity a = top.get();
            if (a != null && !a.isFinishing()) check(a, false);
            else requested = true;
        }, 250);
    }

    /**
     * Does nothing while an update dialog is showing, so a repeat check cannot replace it.
     * Otherwise it cancels any running transfer, takes a new ticket and starts checkWorker. The
     * worker gets the application context and only a weak reference to the activity.
     */
    public static void check(Activity activity, boolean manual) {
        if (disabled || activity == null || activity.isFinishing()) return;
        Panel visible = panel.get();
        if (visible != null && visible.dialog != null && visible.dialog.isShowing()) return;
        cancel();
        UpdateTransfer.Ticket ticket = TRANSFER.begin();
        Context app = activity.getApplicationContext();
        WeakReference<Activity> target = new WeakReference<>(activity);
        WORK.execute(() -> checkWorker(app, target, ticket, manual, 0));
    }

    /**
     * Runs on the worker; retry counts the scheduled re-runs while waiting for the installation
     * id, and a stale ticket or the disabled flag ends it before any network use.
     */
    private static void checkWorker(Context app, WeakReference<Activity> target,
                                    UpdateTransfer.Ticket ticket, boolean manual, int retry) {
        if (!TRANSFER.current(ticket) || disabled) return;
        String id = UsageTracker.identity();
        // The installation id may not be ready yet; retry once a second, up to 30 times.
        if (id == null) {
            if (retry < 30) WORK.schedule(() -> checkWorker(app, target, ticket, manual, retry + 1), 1, TimeUnit.SECONDS);
            else if (manual) post(target, ticket, () -> toast(target, "统计标识初始化中，请稍后重试"));
            return;
        }
        HttpURLConnection connection = null;
        try {
            String base = base();
            PackageInfo pi = ApkVerifier.installed(app);
            long code = ApkVerifier.code(pi);
            // Recorded before the request so versionName and versionLabel follow the installed
            // package even when the check later fails.
            installedName = pi.versionName;
            String url = base + "api/app/version/check?versionCode=" + code +
                    "&installationId=" + URLEncoder.encode(id, "UTF-8") +
                    "&packageName=" + URLEncoder.encode(app.getPackageName(), "UTF-8");
            connection = OwnerHttp.open(url);
            active = connection;
            HttpURLConnection cancellable = connection;
            // Registers this connection's disconnect with the ticket, in addition to storing it in
            // active, so a cancel can close it.
            TRANSFER.attach(ticket, cancellable::disconnect);
            JSONObject root = new JSONObject(OwnerHttp.read(connection, 16384));
            // A non-200 code in the JSON body, a missing data object or a malformed field all end
            // in the catch below, which shows a toast only for manual checks.
            if (root.optInt("code") != 200) throw new IOException("check unavailable");
            JSONObject data = root.getJSONObject("data");
            if (!data.getBoolean("needUpdate")) {
                if (manual) post(target, ticket, () -> toast(target, "当前已是最新版本"));
                return;
            }
            UpdatePolicy.Offer offer = parse(data);
            // The offer is validated against the installed code, the API base and the package name
            // before any dialog appears; a rejected offer is handled like any other failure.
            if (!UpdatePolicy.accept(offer, code, base, app.getPackageName())) throw new IOException("invalid release");
            // The panel is built on the main thread through post, so it appears only if the ticket
            // is still current and the activity alive.
            post(target, ticket, () -> {
                Activity activity = target.get();
                if (activity == null) return;
                Panel ui = new Panel(activity, app, offer, ticket);
                panel = new WeakReference<>(ui);
                ui.show();
            });
        } catch (Exception e) {
            if (manual) post(target, ticket, () -> toast(target, "检查更新失败，请稍后重试"));
        } finally {
            // Runs on every exit, including the early return when no update is needed, so active
            // never points at a closed connection.
            if (connection != null) connection.disconnect();
            active = null;
        }
    }

    static String base() {
        String base = HttpApiService.INSTANCE.getBASE_URL();
        if (base == null || base.isEmpty()) base = "http://203.0.113.10/";
        return base.endsWith("/") ? base : base + "/";
    }

    // Both numeric fields must be whole numbers.
    static UpdatePolicy.Offer parse(JSONObject data) throws Exception {
        // JSON numbers may arrive as Integer, Long or Double, and a quoted "12" is not a Number
        // and fails. Comparing doubleValue with longValue rejects fractions: 12.5 truncates to 12
        // and fails, while 12.0 passes as 12.
        Object code = data.get("versionCode");
        Object bytes = data.get("bytes");
        if (!(code instanceof Number) || !(bytes instanceof Number)
                || ((Number) code).doubleValue() != ((Number) code).longValue()
                || ((Number) bytes).doubleValue() != ((Number) bytes).longValue()) {
            throw new IOException("invalid integer");
        }
        // A missing key makes getString or getBoolean throw, which fails the whole check.
        return new UpdatePolicy.Offer(data.getString("releaseId"), ((Number) code).longValue(), data.getString("versionName"),
                data.getString("apkUrl"), data.getString("sha256"), ((Number) bytes).longValue(),
                data.getString("packageName"), data.getString("certificateSha256"), data.getString("updateContent"),
                data.getBoolean("forceUpdate"));
    }

    /**
     * Ends the current ticket and disconnects whatever connection the worker has open; used before
     * each new check or download and whenever the dialog is dismissed.
     */
    static void cancel() {
        TRANSFER.cancel();
        HttpURLConnection current = active;
        if (current != null) current.disconnect();
    }

    /**
     * Only a panel that belongs to this activity is dismissed; the dismissal also fires the
     * dialog's dismiss listener, which cancels the transfer.
     */
    public static void destroyed(Activity activity) {
        Panel current = panel.get();
        if (current != null && current.activity == activity && current.dialog != null) {
            current.dialog.dismiss();
            panel.clear();
        }
        if (top.get() == activity) top.clear();
    }

    /**
     * The conditions are tested when the action runs on the main thread, not when it is posted, so
     * a cancel or finish in between drops it.
     */
    private static void post(WeakReference<Activity> target, UpdateTransfer.Ticket ticket, Runnable action) {
        UI.post(() -> {
            Activity activity = target.get();
            if (!disabled && TRANSFER.current(ticket) && activity != null
                    && !activity.isFinishing() && !activity.isDestroyed()) action.run();
        });
    }

    private static void toast(WeakReference<Activity> target, String message) {
        Activity activity = target.get();
        if (activity != null) Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Dialog state for one offer. busy marks a running download or install check, and ready holds
     * the verified package once a download succeeds. These flags are changed only on the main
     * thread, either directly or through post.
     */
    private static final class Panel {
        final Activity activity;
        final Context app;
        final WeakReference<Activity> target;
        final UpdatePolicy.Offer offer;
        /**
         * Replaced by each download so results from the check or an earlier download no longer
         * pass post.
         */
        UpdateTransfer.Ticket ticket;
        AlertDialog dialog;
        TextView message;
        ProgressBar progress;
        File ready;
        boolean busy;

        Panel(Activity activity, Context app, UpdatePolicy.Offer offer, UpdateTransfer.Ticket ticket) {
            this.activity = activity;
            this.app = app;
            this.offer = offer;
            this.ticket = ticket;
            target = new WeakReference<>(activity);
        }

        /**
         * Button listeners are set in the show listener because AlertDialog buttons exist only
         * after showing. Replacing their click listeners stops the dialog from dismissing itself
         * on each click.
         */
        void show() {
            LinearLayout body = new LinearLayout(activity);
            body.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
            body.setPadding(pad, pad, pad, pad);
            message = new TextView(activity);
            // Size shown in MiB with one decimal, e.g. 15728640 bytes / 1048576 gives "15.0 MB".
            message.setText(offer.notes + "\n\n安装包 " +
                    String.format(Locale.CHINA, "%.1f MB", offer.bytes / 1048576d));
            body.addView(message);
            progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            progress.setMax(100);
            progress.setVisibility(View.GONE);
            body.addView(progress);
            dialog = new AlertDialog.Builder(activity)
                    .setTitle("发现新版本 " + offer.name)
                    .setView(body)
                    .setPositiveButton("下载更新", null)
                    .setNegativeButton("稍后", null)
                    .create();
            // Any dismissal, including back press or destroyed, cancels the running transfer.
            dialog.setOnDismissListener(d -> UpdateController.cancel());
            dialog.setOnShowListener(d -> {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                    // Ignored while a download or install check runs; after a successful download
                    // the same button installs instead.
                    if (busy) return;
                    if (ready != null) install();
                    else download();
                });
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                    // During a download this button cancels it and resets the dialog for a new
                    // attempt instead of closing it.
                    if (busy) {
                        UpdateController.cancel();
                        busy = false;
                        ready = null;
                        message.setText("下载已取消，可重新下载");
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("重新下载");
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText("关闭");
                    } else dialog.dismiss();
                });
            });
            dialog.show();
        }

        /**
         * The offer is validated again against the version installed now before anything is
         * fetched.
         */
        void download() {
            UpdateController.cancel();
            ticket = TRANSFER.begin();
            UpdateTransfer.Ticket current = ticket;
            busy = true;
            ready = null;
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("正在下载");
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText("取消下载");
            progress.setVisibility(View.VISIBLE);
            progress.setProgress(0);
            WORK.execute(() -> {
                HttpURLConnection connection = null;
                File temp = null;
                try {
                    PackageInfo pi = ApkVerifier.installed(app);
                    if (!UpdatePolicy.accept(offer, ApkVerifier.code(pi), base(), app.getPackageName())) {
                        throw new IOException("invalid release");
                    }
                    File directory = new File(app.getCacheDir(), "owner-update");
                    if (!directory.isDirectory() && !directory.mkdirs()) throw new IOException("cache unavailable");
                    File[] old = directory.listFiles();
                    // Deletes earlier regular files so the cache holds at most the current
                    // package; subdirectories are left alone.
                    if (old != null) for (File file : old) if (file.isFile()) file.delete();
                    // The partial file is named by the expected hash and becomes .apk only after
                    // verification.
                    temp = new File(directory, offer.sha + ".part");
                    connection = OwnerHttp.open(offer.url);
                    active = connection;
                    HttpURLConnection cancellable = connection;
                    TRANSFER.attach(current, cancellable::disconnect);
                    if (connection.getResponseCode() != 200) throw new IOException("download unavailable");
                    String header = connection.getHeaderField("Content-Length");
                    // A Content-Length that is present must equal offer.bytes; a missing header
                    // gives -1 and passes this test, leaving size handling to copy.
                    long advertised = header == null ? -1L : Long.parseLong(header);
                    if (advertised >= 0 && advertised != offer.bytes) throw new IOException("invalid length");
                    // The one-element array lets the lambda keep the last post time. Progress is
                    // posted at most every 200 ms, and the final chunk is always posted.
                    long[] lastProgress = {0};
                    if (!TRANSFER.copy(current, connection.getInputStream(), temp, offer.bytes, (done, total) -> {
                        long now = SystemClock.uptimeMillis();
                        if (now - lastProgress[0] > 200 || done == total) {
                            lastProgress[0] = now;
                            // Multiplying before dividing keeps whole percentages, e.g. done
                            // 52428800 of 104857600 gives 50.
                            post(target, current, () -> progress.setProgress((int) (done * 100L / total)));
                        }
                    })) {
                        throw new IOException("download incomplete");
                    }
                    post(target, current, () -> message.setText("下载完成，正在校验安装包…"));
                    // The ticket is rechecked so a cancelled download is not verified. The file is
                    // renamed to .apk only after verification passes.
                    if (!TRANSFER.current(current) || !ApkVerifier.verify(app, temp, offer)) throw new IOException("verification failed");
                    File trusted = new File(directory, offer.sha + ".apk");
                    if (!temp.renameTo(trusted)) throw new IOException("cache unavailable");
                    post(target, current, () -> {
                        ready = trusted;
                        busy = false;
                        message.setText("安装包校验通过。点击安装后，由系统确认安装。");
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("点击安装");
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText("关闭");
                    });
                } catch (Exception e) {
                    // The partial file is removed on any failure, including a cancel that
                    // interrupts the copy.
                    if (temp != null) temp.delete();
                    post(target, current, () -> {
                        busy = false;
                        ready = null;
                        message.setText("下载或校验失败，请重试");
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("重试下载");
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText("关闭");
                    });
                } finally {
                    if (connection != null) connection.disconnect();
                    active = null;
                }
            });
        }

        /**
         * The stored file is verified again on the worker before the installer is launched, so a
         * file changed after download is not handed on.
         */
        void install() {
            UpdateTransfer.Ticket current = ticket;
            File trusted = ready;
            busy = true;
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            WORK.execute(() -> {
                try {
                    if (!TRANSFER.current(current) || !ApkVerifier.verify(app, trusted, offer)) throw new IOException("verification failed");
                    post(target, current, () -> {
                        busy = false;
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                        // On Android 8 and later, a missing install permission only adds a hint;
                        // the installer intent is still started so the system can ask.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                                && !app.getPackageManager().canRequestPackageInstalls()) {
                            message.setText("系统尚未允许此应用安装更新。请按系统提示自行选择，返回后可再次点击安装。");
                        }
                        try {
                            // The authority is the package name plus ".fileprovider". The
                            // read-permission flag lets the installer open the file from this
                            // app's cache.
                            Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", trusted);
                            Intent intent = new Intent(Intent.ACTION_VIEW)
                                    .setDataAndType(uri, "application/vnd.android.package-archive")
                                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            message.setText("系统未能打开安装器，请稍后重试");
                        }
                    });
                } catch (Exception e) {
                    post(target, current, () -> {
                        busy = false;
                        ready = null;
                        message.setText("安装包校验失败，请重新下载");
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText("重新下载");
                    });
                }
            });
        }
    }
}
