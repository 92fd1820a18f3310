// Stand-in for the GeeTest captcha v4 SDK (com.geetest.captcha): only the members this app calls.
package com.geetest.captcha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * A plain captcha: verifyWithCaptcha shows nothing and, shortly after on the main thread, passes
 * (true, JSON with captcha_id, lot_number, pass_token, gen_time, captcha_output) to the success
 * listener. Each add*Listener replaces the previous listener of its kind.
 */
public final class GTCaptcha4Client {
    public interface OnSuccessListener {
        void onSuccess(boolean status, String response);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Handler main = new Handler(Looper.getMainLooper());
    private String captchaId;
    private OnSuccessListener onSuccess;
    private OnFailureListener onFailure;

    private GTCaptcha4Client() {
    }

    public static GTCaptcha4Client getClient(Context context) {
        return new GTCaptcha4Client();
    }

    public GTCaptcha4Client init(String captchaId, GTCaptcha4Config config) {
        this.captchaId = captchaId;
        return this;
    }

    public GTCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        this.onSuccess = listener;
        return this;
    }

    public GTCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        this.onFailure = listener;
        return this;
    }

    /** Answers asynchronously on the main thread; a failure when init was not called. */
    public GTCaptcha4Client verifyWithCaptcha() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (captchaId == null) {
                    if (onFailure != null) {
                        onFailure.onFailure("{\"code\":\"-1\",\"msg\":\"not initialised\"}");
                    }
                    return;
                }
                if (onSuccess != null) {
                    onSuccess.onSuccess(true, result());
                }
            }
        });
        return this;
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        onSuccess = null;
        onFailure = null;
    }

    private String result() {
        try {
            return new JSONObject()
                    .put("captcha_id", captchaId)
                    .put("lot_number", hex(16))
                    .put("pass_token", hex(32))
                    .put("gen_time", String.valueOf(System.currentTimeMillis() / 1000))
                    .put("captcha_output", hex(24))
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(int bytes) {
        byte[] value = new byte[bytes];
        RANDOM.nextBytes(value);
        StringBuilder text = new StringBuilder();
        for (byte b : value) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }
}
