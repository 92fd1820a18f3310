// Stand-in for the OkGo library (com.lzy.okgo): only the members this app calls.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A GET request: headers, query params and a tag, sent through OkHttp by execute. The callback
 * runs on the main thread: onSuccess for a 2xx answer, onError for any other answer or a failure.
 */
public class GetRequest<T> {
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    /** Sets a header, replacing an earlier value of the same name; a null value is left out. */
    public GetRequest<T> headers(String key, String value) {
        if (value == null) {
            headers.remove(key);
        } else {
            headers.put(key, value);
        }
        return this;
    }

    /** Adds a query parameter to the URL. */
    public GetRequest<T> params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public GetRequest<T> params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    /** The tag OkGo.cancelTag cancels this request by. */
    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** Sends the request asynchronously; an invalid URL throws IllegalArgumentException here. */
    public void execute(final Callback<T> callback) {
        HttpUrl.Builder target = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            target.addQueryParameter(param.getKey(), param.getValue());
        }
        Request.Builder builder = new Request.Builder().url(target.build()).get();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (tag != null) {
            builder.tag(Object.class, tag);
        }
        final OkGo okGo = OkGo.getInstance();
        final Call call = okGo.getOkHttpClient().newCall(builder.build());
        okGo.track(call, tag);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                deliver(okGo, call, callback, false, null);
            }

            @Override
            public void onResponse(Call answered, okhttp3.Response response) {
                boolean success = response.isSuccessful();
                T body = null;
                try {
                    body = callback.convertResponse(response);
                } catch (Exception e) {
                    success = false;
                } finally {
                    response.close();
                }
                deliver(okGo, call, callback, success, body);
            }
        });
    }

    private void deliver(final OkGo okGo, final Call call, final Callback<T> callback,
            final boolean success, final T body) {
        if (call.isCanceled()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A call cancelled while this was queued is dropped here.
                if (!okGo.release(call)) {
                    return;
                }
                if (success) {
                    callback.onSuccess(new Response<>(body));
                } else {
                    callback.onError(new Response<>(body));
                }
            }
        });
    }
}
