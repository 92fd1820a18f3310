package com.cybevia.musicplayer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import com.cybevia.objectbox.Music;
import com.cybevia.owner.UsageTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the queue PlayManager hands over, one item at a time, through MusicPlayerByAliyunEngine.
 * Every play state change is broadcast as PLAY_STATE_CHANGED inside the app and passed to
 * UsageTracker. The partial wake lock is held while playing.
 */
public class MusicPlayerService extends Service {
    public static final String PLAY_STATE_CHANGED = "com.keke.music_lake.play_state";

    /** The running service, null before onCreate and after onDestroy. */
    private static MusicPlayerService instance;

    PowerManager.WakeLock mWakeLock;
    private MusicPlayerByAliyunEngine mPlayer;
    private final List<Music> mQueue = new ArrayList<>();
    private int mIndex = -1;
    private boolean mPlaying;

    /**
     * Receives the engine's messages: 8 prepared (the engine has started playback), 2 completion,
     * 5 error (500 ms after the engine stopped). Position messages 7 and 16 need nothing here; the
     * engine publishes the position itself.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8:
                    long seek = PlayManager.takeSeek();
                    if (seek > 0) mPlayer.seek(seek);
                    setPlaying(true);
                    break;
                case 2:
                case 5:
                    setPlaying(false);
                    break;
            }
        }
    };

    public static MusicPlayerService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        mWakeLock.setReferenceCounted(false);
        mPlayer = new MusicPlayerByAliyunEngine(this);
        mPlayer.setHandler(mHandler);
    }

    /** Plays what PlayManager.play queued before the service was running. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PlayManager.takeQueued(this);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mPlayer.release();
        mPlaying = false;
        if (mWakeLock.isHeld()) mWakeLock.release();
        instance = null;
        UsageTracker.serviceDestroyed(this);
        super.onDestroy();
    }

    /**
     * Replaces the queue and plays its item at index. An item that is not allowed to play, or has
     * no uri, is selected but not played.
     */
    void play(List<? extends Music> list, int index) {
        mQueue.clear();
        mQueue.addAll(list);
        mIndex = index;
        mPlayer.stop();
        setPlaying(false);
        Music music = getPlayingMusic();
        if (music != null && music.getAllowPlay()) mPlayer.setDataSource(music.getUri());
    }

    /** The selected item (it stays selected after pause, stop or completion), or null. */
    public Music getPlayingMusic() {
        return mIndex >= 0 && mIndex < mQueue.size() ? mQueue.get(mIndex) : null;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    boolean isPrepared() {
        return mPlayer.isPrepared();
    }

    void pause() {
        if (!mPlaying) return;
        mPlayer.pause();
        setPlaying(false);
    }

    /** Resumes a prepared item, or plays the selected one again from its start. */
    void resume() {
        if (mPlaying) return;
        if (mPlayer.isPrepared()) {
            mPlayer.start();
            setPlaying(true);
        } else if (getPlayingMusic() != null) {
            play(new ArrayList<>(mQueue), mIndex);
        }
    }

    void stop() {
        mPlayer.stop();
        setPlaying(false);
    }

    void seek(long position) {
        mPlayer.seek(position);
    }

    long position() {
        return mPlayer.position();
    }

    long duration() {
        return mPlayer.duration();
    }

    private void setPlaying(boolean playing) {
        if (mPlaying == playing) return;
        mPlaying = playing;
        if (playing) mWakeLock.acquire();
        else if (mWakeLock.isHeld()) mWakeLock.release();
        sendBroadcast(new Intent(PLAY_STATE_CHANGED).setPackage(getPackageName()));
        UsageTracker.playerChanged(this, PLAY_STATE_CHANGED);
    }
}
