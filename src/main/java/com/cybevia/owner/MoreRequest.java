/*
 * Loads one page of a model's More list over the network, parses it off the main thread and hands
 * the result to that model. begin must run on the main thread; it registers at most one request
 * per model in ACTIVE and disposes the one it replaces. OkGo calls onSuccess or onError with this
 * request as the callback. onSuccess queues parse on the WORK pool, and complete posts the result
 * back to the main thread. Each stage checks current(), so a request that was replaced, cancelled
 * or whose context died never delivers. The delivery step also removes the registration, so each
 * request delivers at most once.
 */
package com.cybevia.owner;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.cybevia.bean.RadioDramaBean;
import com.cybevia.utils.CacheUtil;
import com.cybevia.utils.Contants;
import com.cybevia.utils.Des3Utils;
import com.cybevia.utils.HttpApiService;
import com.cybevia.viewmodel.request.RequestHomeModel;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.WeakHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/** Loads one page of More results per model and delivers it to that model only. */
public final class MoreRequest extends StringCallback {
    /**
     * Results are posted through this handler, so the model's result is only ever set on the main
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Holds the one registered request per model. Weak keys let a collected model drop its entry.
     * Every read and write synchronizes on the map itself.
     */
    private static final WeakHashMap<RequestHomeModel, MoreRequest> ACTIVE = new WeakHashMap<>();
    /**
     * Two fixed parser threads with a queue capped at 32 tasks. When the queue is full, submit
     * throws, and onSuccess turns that into a failure result.
     */
    private static final ThreadPoolExecutor WORK = new ThreadPoolExecutor(
            2, 2, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(32), new ThreadFactory() {
        // Wraps each task so that the thread lowers itself to background priority before running
        // it.
        @Override public Thread newThread(final Runnable work) {
            Thread thread = new Thread(new Runnable() {
                @Override public void run() {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    work.run();
                }
            }, "More-parser");
            // Daemon threads, so idle parsers do not keep the process from exiting.
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Weak references keep a pending network callback from holding the model or an Activity alive.
     * Once either is collected, current() returns false.
     */
    private final WeakReference<RequestHomeModel> owner;
    private final WeakReference<Context> context;
    private final String param;
    private final int page;
    /**
     * Set by dispose on the main thread and read from OkGo and parser threads, hence volatile.
     */
    private volatile boolean cancelled;
    /**
     * Kept so that dispose can interrupt a parse that is queued or running.
     */
    private volatile Future<?> parseTask;

    private MoreRequest(RequestHomeModel owner, Context context, String param, int page) {
        this.owner = new WeakReference<>(owner);
        this.context = new WeakReference<>(context);
        this.param = param;
        this.page = page;
    }

    /** Registers a new request for the model, replacing and disposing any previous one. */
    public static MoreRequest begin(RequestHomeModel owner, Context context, String param, int page) {
        // ACTIVE replacement and the later main-thread delivery assume that callers come from the
        // main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("More requests require main thread");
        }
        // With a dead context nothing is registered, and any request already running for the model
        // keeps running.
        if (!alive(context)) {
            return null;
        }
        MoreRequest replaced;
        MoreRequest pending;
        // The lookup, the duplicate check and the put happen under one lock so that two calls
        // cannot both register. Disposal happens after the lock is released.
        synchronized (ACTIVE) {
            replaced = ACTIVE.get(owner);
            // A repeat of the same page above 1 with the same param, while the first is still
            // registered with a live context, is dropped. Page 1 always replaces the running
            // request, and so does any request once the first one's context is gone.
            if (page > 1 && replaced != null && replaced.page == page
                    && replaced.param.equals(param) && alive(replaced.context.get())) {
                return null;
            }
            pending = new MoreRequest(owner, context, param, page);
            ACTIVE.put(owner, pending);
        }
        // The new request is already registered by now, so the old one fails current() both
        // through its cancelled flag and because the map no longer points to it.
        if (replaced != null) {
            replaced.dispose();
        }
        return pending;
    }

    /** Replaces any running load and emits its result to the current owner only. */
    public static void start(RequestHomeModel owner, Context context, String param,
            int size, int page, String orderByColumn, String labelIds) {
        // A null from begin means either the context is dead or this is a duplicate of a live
        // request; nothing is sent in either case.
        MoreRequest pending = begin(owner, context, param, page);
        if (pending == null) {
            return;
        }
        try {
            String base = HttpApiService.INSTANCE.getBASE_URL();
            // Only one trailing slash is trimmed, and the paging query is joined with & or ?
            // depending on whether param already has a query. For example, base "B/" with param
            // "/x?a=1", size 10 and page 3 gives "B/x?a=1&pageSize=10&pageNum=3".
            String baseUrl = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
            GetRequest<String> request = OkGo.get(baseUrl + param
                    + (param.contains("?") ? "&" : "?")
                    + "pageSize=" + size + "&pageNum=" + page);
            request.headers("Authorization", CacheUtil.INSTANCE.getToken());
            request.headers("Connection", "close");
            request.headers("Encrypt", "1");
            request.headers("DeviceModel", Build.BRAND + "_" + Build.MODEL);
            request.headers("AppVersion", "363");
            // A current-time parameter makes every request URL distinct.
            request.params("t", System.currentTimeMillis());
            // Sorting and label filter go along only when given.
            if (orderByColumn != null && !orderByColumn.isEmpty()) request.params("orderByColumn", orderByColumn);
            if (labelIds != null && !labelIds.isEmpty()) request.params("labelIds", labelIds);
            // Tagging with the request object is what lets dispose's cancelTag(this) find this
            // call.
            request.tag(pending);
            request.execute(pending);
        } catch (Exception e) {
            // Any failure while building or sending becomes a failure result. complete still
            // checks that the request is current before delivering it.
            pending.complete(new MoreResult(page, false, "加载失败，请重试", null));
        }
    }

    /** Cancels the current loader attached to the model's owner. */
    public static void cancel(RequestHomeModel owner) {
        MoreRequest pending;
        synchronized (ACTIVE) {
            // The registration is removed before disposal, so a result already posted finds no
            // matching entry and is dropped.
            pending = ACTIVE.remove(owner);
        }
        if (pending != null) {
            pending.dispose();
        }
    }

    /**
     * A context other than an Activity counts as alive whenever it is non-null. An Activity must
     * also be neither finishing nor destroyed.
     */
    private static boolean alive(Context context) {
        return context != null && (!(context instanceof Activity)
                || (!((Activity) context).isFinishing()
                && !((Activity) context).isDestroyed()));
    }

    /**
     * Stops all three stages: the flag blocks callbacks, cancelTag aborts the HTTP call, and
     * cancel(true) interrupts the parse. purge then removes cancelled futures that are still
     * waiting in the queue.
     */
    private void dispose() {
        cancelled = true;
        OkGo.getInstance().cancelTag(this);
        Future<?> task = parseTask;
        if (task != null) {
            task.cancel(true);
        }
        WORK.purge();
    }

    /**
     * True only when the request is not cancelled, its context is alive, its model has not been
     * collected and ACTIVE still maps that model to this request.
     */
    private boolean current() {
        if (cancelled || !alive(context.get())) {
            return false;
        }
        RequestHomeModel requestOwner = owner.get();
        boolean active;
        synchronized (ACTIVE) {
            active = requestOwner != null && ACTIVE.get(requestOwner) == this;
        }
        return active;
    }

    @Override
    public void onSuccess(final Response<String> response) {
        if (!current()) {
            return;
        }
        // A null response gives a null body. Whatever parse then throws is turned into a
        // data-failure result.
        final String body = response == null ? null : response.body();
        try {
            parseTask = WORK.submit(new Runnable() {
                @Override public void run() {
                    if (!current()) {
                        return;
                    }
                    MoreResult result;
                    try {
                        result = parse(body);
                    } catch (Exception e) {
                        result = new MoreResult(page, false, "数据加载失败，请重试", null);
                    }
                    // An interrupt from dispose suppresses delivery, and complete also rechecks
                    // current().
                    if (!Thread.currentThread().isInterrupted()) {
                        complete(result);
                    }
                }
            });
        } catch (Exception e) {
            // Reached when submit is rejected, for example when 32 tasks are already waiting.
            complete(new MoreResult(page, false, "加载失败，请重试", null));
        }
    }

    @Override
    public void onError(Response<String> response) {
        complete(new MoreResult(page, false, "加载失败，请检查网络后重试", null));
    }

    /**
     * Converts the response envelope into a MoreResult. Failure codes return a failed result.
     * Malformed shapes throw, and onSuccess maps that to the data-failure message.
     */
    private MoreResult parse(String body) throws Exception {
        JSONObject source = new JSONObject(body);
        // A missing code reads as 0 through optInt, so it fails the same way as any code other
        // than 200.
        if (source.optInt("code") != 200) {
            return new MoreResult(page, false, "加载失败，请稍后重试", null);
        }
        if (!source.has("data")) {
            throw new IllegalArgumentException("Missing data");
        }
        // A null or empty-string data field counts as success with an empty row list.
        if (source.isNull("data") || "".equals(source.get("data"))) {
            return new MoreResult(page, true, "", null);
        }
        Object encoded = source.get("data");
        String data;
        // data may be a JSON object or a string. A string that starts with "{" is used as plain
        // JSON; any other string is decrypted with Des3Utils and the configured key first.
        if (encoded instanceof JSONObject) {
            data = encoded.toString();
        } else if (encoded instanceof String) {
            data = ((String) encoded).trim();
            if (!data.startsWith("{")) {
                data = Des3Utils.decrypt(data, Contants.INSTANCE.getDesKey());
            }
        } else {
            throw new IllegalArgumentException("Invalid data");
        }
        RadioDramaBean[] rows = null;
        Gson gson = new Gson();
        // Streams the decoded object and reads only the "rows" key, skipping every other value.
        // rows may be an array or a string that holds a JSON array, which is parsed a second time.
        // If "rows" appears twice, the last one wins.
        try (JsonReader reader = new JsonReader(new StringReader(data))) {
            reader.beginObject();
            while (reader.hasNext()) {
                if ("rows".equals(reader.nextName())) {
                    JsonToken token = reader.peek();
                    if (token == JsonToken.STRING) {
                        rows = gson.fromJson(reader.nextString(), RadioDramaBean[].class);
                    } else if (token == JsonToken.BEGIN_ARRAY) {
                        rows = gson.fromJson(reader, RadioDramaBean[].class);
                    } else {
                        throw new IllegalArgumentException("Rows must be an array or JSON string");
                    }
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        // A missing rows key or any null element fails the whole page, so a delivered success
        // never contains null rows.
        if (rows == null) {
            throw new IllegalArgumentException("Missing rows");
        }
        for (RadioDramaBean row : rows) {
            if (row == null) {
                throw new IllegalArgumentException("Null row");
            }
        }
        return new MoreResult(page, true, "", Arrays.asList(rows));
    }

    /**
     * Runs on the main thread. Before setting the model's result it rechecks current() and, under
     * the lock, that the registration is still this request, then removes it. A second complete
     * for the same request therefore finds no entry and does nothing.
     */
    private void complete(final MoreResult result) {
        MAIN.post(new Runnable() {
            @Override public void run() {
                if (!current()) {
                    return;
                }
                RequestHomeModel requestOwner = owner.get();
                if (requestOwner == null) {
                    return;
                }
                synchronized (ACTIVE) {
                    if (ACTIVE.get(requestOwner) != MoreRequest.this) {
                        return;
                    }
                    ACTIVE.remove(requestOwner);
                }
                requestOwner.getGetHomeMoreListResult().setValue(result);
            }
        });
    }
}
