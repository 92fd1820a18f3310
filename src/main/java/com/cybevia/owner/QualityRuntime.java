/*
 * Moves events from QualityTracker.PENDING onto a single daemon worker. Each event is completed,
 * serialized into a disk-backed QualityBuffer, and sent in batches to the quality endpoint under
 * UpdateController's base URL. wake keeps at most one drain queued. drain handles persistence,
 * upload and retry bookkeeping, and send builds the request and checks the acknowledgement.
 * failures and retryAt hold the backoff state and are only touched in drain. DiskStore keeps the
 * buffer as JSON lines through AtomicFile and drops any line that does not fit a known event
 * schema.
 */
package com.cybevia.owner;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AtomicFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

final class QualityRuntime {
    final Context context;
    /**
     * This one thread runs both drain and PlaybackRenderPoll, so all quality work is serialized.
     */
    final ScheduledThreadPoolExecutor worker = new ScheduledThreadPoolExecutor(1, task -> {
        Thread thread = new Thread(task, "fm-quality"); thread.setDaemon(true); return thread;
    });
    private QualityBuffer buffer; private ScheduledFuture<?> flush;
    private int versionCode; private String versionName; private boolean initialized;
    private int failures; private long retryAt;

    QualityRuntime(Context context) { this.context = context;
        // With core timeout and a 30 s keep-alive, the thread exits when idle and is recreated on
        // the next schedule. removeOnCancel drops cancelled flushes from the queue.
        worker.setRemoveOnCancelPolicy(true);
        worker.setKeepAliveTime(30, TimeUnit.SECONDS);
        worker.allowCoreThreadTimeOut(true);
    }

    synchronized void wake(long delay) {
        if (QualityTracker.disabled) return;
        // A non-zero delay never moves a flush that is already queued, while a delay of 0 cancels
        // it and runs now. For example, with a flush pending in 5000 ms, wake(1000) keeps the 5000
        // ms run, but wake(0) reschedules it to run at once.
        if (flush != null && !flush.isDone()) { if (delay != 0) return; flush.cancel(false); }
        flush = worker.schedule(this::drain, delay, TimeUnit.MILLISECONDS);
    }

    private void initialize() throws Exception {
        // Runs lazily on the worker, so the package info and the buffer file are set up on the
        // first drain.
        if (initialized) return;
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        versionCode = (int) ApkVerifier.code(info); versionName = info.versionName;
        buffer = new QualityBuffer(new DiskStore(new File(context.getFilesDir(),
                "quality-events-v1.jsonl")));
        initialized = true;
    }

    private void drain() {
        // flush is cleared first so that wake calls made later in this same drain can schedule the
        // next run.
        synchronized (this) { flush = null; }
        if (QualityTracker.disabled) return;
        try {
            initialize();
            QualityTracker.Pending pending;
            // Each pending event is completed and added under its id. Its callback, if present,
            // learns on the main thread whether the buffer accepted it.
            while ((pending = QualityTracker.PENDING.poll()) != null) {
                Map<String, Object> event = QualityEvent.complete(pending.event, versionCode,
                        versionName, Build.VERSION.SDK_INT, Build.MANUFACTURER, Build.MODEL,
                        pending.when, pending.id);
                boolean accepted = buffer.add(pending.id, QualityEvent.json(event));
                final QualityTracker.Pending done = pending;
                if (done.callback != null) new Handler(Looper.getMainLooper()).post(() ->
                        done.callback.completed(accepted));
            }
            // The buffer is persisted before any network work. A failed save is treated like any
            // other failure and backs off.
            if (!buffer.persist()) throw new IOException("quality queue unavailable");
            if (buffer.size() == 0) return;
            String installation = UsageTracker.identity();
            // Without an installation identity nothing is sent, and while the tracker is active it
            // checks again after one second.
            if (installation == null) { if (QualityTracker.active()) wake(1000); return; }
            long now = SystemClock.uptimeMillis();
            // This keeps to the backoff window from an earlier failure. For example, with retryAt
            // 8000 and now 5000, it reschedules in 3000 ms.
            if (now < retryAt) { if (QualityTracker.active()) wake(retryAt - now); return; }
            List<QualityBuffer.Record> batch = buffer.batch();
            if (batch.isEmpty()) throw new IOException("quality batch unavailable");
            send(installation, batch);
            // ack is reached only when send returns without throwing, and a success resets the
            // backoff state.
            buffer.ack(batch, true); failures = 0; retryAt = 0;
            if (buffer.size() > 0 && QualityTracker.active()) wake(1000);
        } catch (Throwable ignored) {
            // Any throwable, including one from initialize, increases the consecutive failure
            // count. The delay comes from QualityBuffer.backoff of that count.
            failures = failures + 1; long delay = QualityBuffer.backoff(failures);
            retryAt = SystemClock.uptimeMillis() + delay;
            if (QualityTracker.active()) wake(delay);
        }
    }
    private void send(String installation, List<QualityBuffer.Record> batch) throws Exception {
        // Each record is already JSON text, so it is spliced into the events array as it is.
        StringBuilder body = new StringBuilder().append("{\"schemaVersion\":1,"
                + "\"installationId\":\"").append(installation).append("\",\"events\":[");
        for (int index = 0; index < batch.size(); index++) {
            if (index > 0) body.append(',');
            body.append(batch.get(index).json);
        }
        byte[] encoded = body.append("]}").toString().getBytes("UTF-8");
        // A body over 32,768 bytes fails before any connection is made and backs off like any
        // other error.
        if (encoded.length > 32_768) throw new IOException("quality batch too large");
        HttpURLConnection connection = OwnerHttp.open(UpdateController.base()
                + "api/quality/events");
        try {
            connection.setRequestMethod("POST"); connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setFixedLengthStreamingMode(encoded.length);
            try (OutputStream output = connection.getOutputStream()) { output.write(encoded); }
            JSONObject ack = new JSONObject(OwnerHttp.read(connection, 4096));
            if (ack.optInt("code") != 200) throw new IOException("quality rejected");
            ack = ack.getJSONObject("data");
            Object acceptedValue = ack.get("accepted");
            Object duplicateValue = ack.get("duplicates");
            Object serverTimeValue = ack.get("serverTime");
            // The acknowledgement needs a numeric serverTime, plus accepted and duplicates values
            // that are whole, non-negative, and sum to the batch size. For a batch of 5, the
            // values 3 and 2 pass, while 3 and 1, or 2.5 and 2.5, fail.
            if (!(acceptedValue instanceof Number) || !(duplicateValue instanceof Number)
                    || !(serverTimeValue instanceof Number) || ((Number) acceptedValue)
                    .doubleValue() != ((Number) acceptedValue).intValue()
                    || ((Number) duplicateValue).doubleValue() != ((Number) duplicateValue)
                    .intValue() || ((Number) acceptedValue).intValue() < 0
                    || ((Number) duplicateValue).intValue() < 0 || ((Number) acceptedValue)
                    .intValue() + ((Number) duplicateValue).intValue() != batch.size()) {
                throw new IOException("quality ACK invalid");
            }
        } finally { connection.disconnect(); }
    }
    /**
     * Stores one JSON object per line, and AtomicFile replaces the whole file on each save.
     */
    static final class DiskStore implements QualityBuffer.Store {
        final File path; final AtomicFile file;
        DiskStore(File path) { this.path = path; file = new AtomicFile(path); }

        public List<QualityBuffer.Record> load() {
            List<QualityBuffer.Record> records = new ArrayList<>();
            if (!path.exists()) return records;
            // A file over 256 KiB yields no records at all.
            if (path.length() > 256 * 1024) return records;
            try (BufferedReader input = new BufferedReader(new InputStreamReader(
                    file.openRead(), "UTF-8"))) {
                int bytes = 0; String line;
                while ((line = input.readLine()) != null) {
                    // Each line's byte count includes one extra byte for its newline. Reading
                    // stops once the total passes 256 KiB or 128 records are loaded, and it keeps
                    // what was gathered so far. Lines that fail valid are skipped, while a parse
                    // error ends reading with the records loaded up to that point.
                    bytes += line.getBytes("UTF-8").length + 1;
                    if (bytes > 256 * 1024 || records.size() == 128) return records;
                    JSONObject object = new JSONObject(line);
                    if (valid(object)) records.add(new QualityBuffer.Record(
                            object.getString("eventId"), line));
                }
            } catch (Exception ignored) { }
            return records;
        }

        public boolean save(List<QualityBuffer.Record> records) {
            FileOutputStream output = null;
            try {
                // Rewrites every record into a fresh file. On any error the partial write is
                // discarded and false is returned.
                output = file.startWrite();
                for (QualityBuffer.Record record : records) {
                    output.write((record.json + "\n").getBytes("UTF-8"));
                }
                file.finishWrite(output); return true;
            } catch (Exception ignored) {
                if (output != null) file.failWrite(output); return false;
            }
        }

        /**
         * The object's key set must exactly equal the common fields plus the extra fields for its
         * type, so an extra or missing key rejects it. eventId must be in canonical UUID form.
         */
        static boolean valid(JSONObject object) {
            try {
                String type = object.getString("type");
                Set<String> fields = new HashSet<>(Arrays.asList(
                        "eventId", "type", "occurredAt", "appVersionCode", "appVersionName",
                        "androidApi", "manufacturer", "model"));
                if (type.equals("app_crash")) {
                    fields.add("exceptionClass"); fields.add("frames");
                } else if (type.equals("main_thread_stall")) {
                    fields.add("durationMs"); fields.add("frames");
                } else if (type.equals("app_startup")) {
                    fields.add("durationMs"); fields.add("measurementSource");
                } else if (type.equals("playback_startup")) {
                    fields.addAll(Arrays.asList("durationMs", "outcome", "errorCode"));
                } else if (type.equals("playback_error")) {
                    fields.add("errorCode");
                } else if (type.equals("playback_buffer")) {
                    fields.add("durationMs");
                } else if (type.equals("playback_report")) {
                    fields.add("seriesId"); fields.add("errorCode");
                    // For playback_report, seriesId is limited to 1–100 characters from the
                    // allowed set, and errorCode must be one of four fixed values.
                    if (!object.getString("seriesId").matches("[A-Za-z0-9_-]{1,100}")
                            || !Arrays.asList("USER_PLAYBACK_ISSUE", "NO_SOUND",
                            "BUFFERING", "CANNOT_PLAY").contains(object.getString("errorCode"))) {
                        return false;
                    }
                } else return false;
                Set<String> actual = new HashSet<>();
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) actual.add(keys.next());
                if (!actual.equals(fields) || !UUID.fromString(object.getString("eventId")).toString()
                        .equals(object.getString("eventId"))) return false;
                String encoded = object.toString();
                // The serialized object must stay within 8192 characters and contain no URL
                // scheme, credential words or @. occurredAt and appVersionCode must be positive,
                // and androidApi must be between 1 and 100.
                if (encoded.length() > 8192 || encoded.toLowerCase(Locale.ROOT)
                        .matches(".*(?:https?:|authorization|bearer|token|password|secret|@).*")
                        || object.getLong("occurredAt") <= 0
                        || object.getInt("appVersionCode") < 1 || object.getInt("androidApi") < 1
                        || object.getInt("androidApi") > 100) return false;
                // durationMs, when present, must be between 0 and 600000 ms.
                if (object.has("durationMs")
                        && (object.getLong("durationMs") < 0 || object.getLong("durationMs") > 600000)) return false;
                if (object.has("frames")) {
                    JSONArray frames = object.getJSONArray("frames");
                    if (frames.length() > 8) return false;
                    for (int index = 0; index < frames.length(); index++) {
                        JSONObject frame = frames.getJSONObject(index);
                        // Each frame must hold exactly the four keys that QualityEvent.frames
                        // writes, and their values are not checked.
                        if (frame.length() != 4 || !frame.has("className") || !frame.has("methodName")
                                || !frame.has("fileName") || !frame.has("lineNumber")) return false;
                    }
                }
                return true;
            } catch (Exception ignored) { return false; }
        }
    }
}
