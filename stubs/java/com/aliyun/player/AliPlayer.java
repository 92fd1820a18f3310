// Stand-in for the Aliyun player SDK (com.aliyun.player): only the members this app calls.
// A plain stand-in of the player: it downloads and decodes nothing, and playback is a clock.
// - A source of scheme http or https, or file naming an existing file, prepares; any other source
//   (null, empty, other scheme) fails with onError(ErrorCode.ERROR_SOURCE_UNAVAILABLE).
// - Its length is 3 minutes, unless the URL carries a `duration=` query parameter in milliseconds
//   (e.g. https://host/a.mp3?duration=60000).
// - While started, a Handler on the main looper advances the position every
//   PlayerConfig.mPositionTimerIntervalMs (by the elapsed uptime times the speed) and reports
//   CurrentPosition and BufferedPosition (the whole length) info; reaching the length fires
//   onCompletion. pause and stop halt the clock.
// - seekTo moves the position, reports loading begin/end one interval apart, then onSeekComplete.
// Every callback arrives on the main looper, as the app expects.
package com.aliyun.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

import java.io.File;

public class AliPlayer implements IPlayer {
    static final long DEFAULT_DURATION = 3 * 60 * 1000L;

    private enum State { IDLE, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, STOPPED, ERROR }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private PlayerConfig config = new PlayerConfig();
    private State state = State.IDLE;
    /** Bumped by every new source, stop and reset, so callbacks posted for an older one are dropped. */
    private int session;
    private String uri;
    private long duration;
    private long position;
    private long lastTick;
    private boolean seeking;
    private float speed = 1f;

    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnSeekCompleteListener onSeekComplete;
    private OnLoadingStatusListener onLoadingStatus;
    private OnInfoListener onInfo;

    AliPlayer(Context context) {
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    /** Seeking is exact here; the delta changes nothing. */
    public void setMaxAccurateSeekDelta(int delta) {
    }

    public void setTraceId(String traceId) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        onLoadingStatus = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    public void setDataSource(UrlSource source) {
        reset();
        uri = source == null ? null : source.getUri();
    }

    /** Opens the source on the main looper and then reports onPrepared or onError. */
    public void prepare() {
        final int owned = ++session;
        state = State.PREPARING;
        handler.post(() -> {
            if (owned != session) return;
            long length = open(uri);
            if (length < 0) {
                state = State.ERROR;
                if (onError != null) onError.onError(new ErrorInfo(ErrorCode.ERROR_SOURCE_UNAVAILABLE));
                return;
            }
            duration = length;
            position = 0;
            state = State.PREPARED;
            if (onPrepared != null) onPrepared.onPrepared();
        });
    }

    /** The length in ms, or -1 when the source cannot be opened. */
    private static long open(String uri) {
        if (uri == null || uri.trim().isEmpty()) return -1;
        Uri parsed = Uri.parse(uri.trim());
        String scheme = parsed.getScheme();
        if ("file".equals(scheme)) {
            if (parsed.getPath() == null || !new File(parsed.getPath()).isFile()) return -1;
        } else if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return -1;
        }
        try {
            long length = Long.parseLong(parsed.getQueryParameter("duration"));
            if (length > 0) return length;
        } catch (Exception ignored) {
        }
        return DEFAULT_DURATION;
    }

    public void start() {
        if (state == State.COMPLETED) position = 0;
        if (state != State.PREPARED && state != State.PAUSED && state != State.COMPLETED) return;
        state = State.STARTED;
        lastTick = SystemClock.uptimeMillis();
        if (!seeking) handler.postDelayed(tick, interval());
    }

    public void pause() {
        if (state != State.STARTED) return;
        advance();
        handler.removeCallbacks(tick);
        state = State.PAUSED;
    }

    public void stop() {
        if (state == State.STARTED) advance();
        halt();
        if (state != State.IDLE) state = State.STOPPED;
    }

    public void reset() {
        halt();
        uri = null;
        duration = 0;
        position = 0;
        state = State.IDLE;
    }

    public void release() {
        reset();
        onPrepared = null;
        onCompletion = null;
        onError = null;
        onSeekComplete = null;
        onLoadingStatus = null;
        onInfo = null;
    }

    public long getDuration() {
        return duration;
    }

    public void seekTo(long whereto, SeekMode mode) {
        if (state != State.PREPARED && state != State.STARTED && state != State.PAUSED
                && state != State.COMPLETED) return;
        if (state == State.COMPLETED) state = State.PAUSED;
        handler.removeCallbacks(tick);
        position = Math.max(0, Math.min(duration, whereto));
        seeking = true;
        final int owned = session;
        if (onLoadingStatus != null) onLoadingStatus.onLoadingBegin();
        handler.postDelayed(() -> {
            if (owned != session) return;
            seeking = false;
            lastTick = SystemClock.uptimeMillis();
            if (onLoadingStatus != null) onLoadingStatus.onLoadingEnd();
            if (onSeekComplete != null) onSeekComplete.onSeekComplete();
            if (state == State.STARTED) handler.postDelayed(tick, interval());
        }, interval());
    }

    public void setSpeed(float speed) {
        if (state == State.STARTED) advance();
        this.speed = speed;
    }

    /** Nothing is heard or decoded, so volume and decoder choice change nothing. */
    public void setVolume(float volume) {
    }

    public void enableHardwareDecoder(boolean enable) {
    }

    private void tick() {
        if (state != State.STARTED) return;
        advance();
        if (onInfo != null) {
            onInfo.onInfo(new InfoBean(InfoCode.CurrentPosition, position, null));
            onInfo.onInfo(new InfoBean(InfoCode.BufferedPosition, duration, null));
        }
        // A listener may have paused, stopped or replaced the source.
        if (state != State.STARTED) return;
        if (position >= duration) {
            state = State.COMPLETED;
            if (onCompletion != null) onCompletion.onCompletion();
        } else {
            handler.postDelayed(tick, interval());
        }
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        if (!seeking) position = Math.min(duration, position + (long) ((now - lastTick) * speed));
        lastTick = now;
    }

    private void halt() {
        session++;
        seeking = false;
        handler.removeCallbacks(tick);
    }

    private long interval() {
        return Math.max(1, config.mPositionTimerIntervalMs);
    }
}
