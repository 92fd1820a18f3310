// Stand-in for the OkGo library (com.lzy.okgo): only the members this app calls.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/** Entry point: builds GET requests and cancels running calls by their tag. */
public final class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient client = new OkHttpClient();
    /** Calls sent and not yet delivered, with the tag each was sent with (null when none). */
    private final Map<Call, Object> live = new LinkedHashMap<>();

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    /** Cancels every call sent with this tag; none of them delivers a callback afterwards. */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        List<Call> matched = new ArrayList<>();
        synchronized (live) {
            for (Map.Entry<Call, Object> entry : live.entrySet()) {
                if (tag.equals(entry.getValue())) {
                    matched.add(entry.getKey());
                }
            }
            for (Call call : matched) {
                live.remove(call);
            }
        }
        for (Call call : matched) {
            call.cancel();
        }
    }

    /** The client every request goes through. */
    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Records a sent call; used by the requests. */
    public void track(Call call, Object tag) {
        synchronized (live) {
            live.put(call, tag);
        }
    }

    /**
     * Forgets a call about to be delivered. Returns false when it was cancelled, so its callback
     * must not run.
     */
    public boolean release(Call call) {
        synchronized (live) {
            if (!live.containsKey(call)) {
                return false;
            }
            live.remove(call);
            return !call.isCanceled();
        }
    }
}
