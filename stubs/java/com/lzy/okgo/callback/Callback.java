// Stand-in for the OkGo library (com.lzy.okgo): only the members this app calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/** Receives the outcome of a request on the main thread. */
public interface Callback<T> {
    /** Turns the raw body into T; runs on the network thread. */
    T convertResponse(okhttp3.Response response) throws Exception;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
