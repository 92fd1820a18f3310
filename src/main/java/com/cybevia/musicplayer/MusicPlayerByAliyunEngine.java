/*
 * Plays audio through an Aliyun AliPlayer behind the IPlayerEngine interface, turning the player's
 * callbacks into Handler messages for the owning MusicPlayerService. setDataSource hands a URL to
 * the player and starts preparation; onPrepared then starts playback and, once per source, sends
 * message 8. During playback, onInfo caches each position report and passes it to the app's event
 * view model, the subtitle engine and the handler as messages 16 and 7. Errors post message 5 and
 * completion posts message 2. setHandler must be called before a source is set, since the
 * callbacks use mHandler without a null check.
 */
package com.cybevia.musicplayer;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.AliPlayerGlobalSettings;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.avery.subtitle.model.SubtitleEngineConfig;
import com.blankj.utilcode.util.LogUtils;
import com.cybevia.MyApplication;
import com.cybevia.bean.PlayDramaTimeBean;
import com.cybevia.bean.PlayErrorInfoBean;
import com.cybevia.owner.QualityTracker;
import com.cybevia.utils.CacheUtil;
import com.cybevia.utils.FileUtils;

import java.lang.ref.WeakReference;

public class MusicPlayerByAliyunEngine implements IPlayerEngine, IPlayer.OnErrorListener, IPlayer.OnCompletionListener, IPlayer.OnLoadingStatusListener, IPlayer.OnPreparedListener, IPlayer.OnInfoListener, IPlayer.OnSeekCompleteListener {
    /**
     * Held weakly so the engine does not keep the service alive; get() can return null once the
     * service is gone.
     */
    private final WeakReference<MusicPlayerService> mService;
    private AliPlayer aliPlayer;
    private boolean mIsInitialized = false;
    private boolean mIsPrepared = false;
    private Handler mHandler;
    private String TAG = "MusicPlayerEngine";
    /**
     * Updated only from onInfo position reports; position() returns this cached value, so after a
     * seek it lags until the next report.
     */
    private long currentPosition;

    MusicPlayerByAliyunEngine(MusicPlayerService service) {
        mService = new WeakReference<>(service);
        aliPlayer = AliPlayerFactory.createAliPlayer(MyApplication.instance.getApplicationContext());
        PlayerConfig config = aliPlayer.getConfig();
        // The interval, in milliseconds, between the position reports handled in onInfo.
        config.mPositionTimerIntervalMs = 100;
        config.mDisableVideo = true; // 纯音频
        config.mEnableLocalCache = true;//开启本地缓存功能
        config.mNetworkTimeout = 5000;//网络超时5s
        config.mNetworkRetryCount = 5;//网络重试5次
        aliPlayer.setConfig(config);
        //开启自定义目录的缓存
        AliPlayerGlobalSettings.enableLocalCache(true, 30 * 1000 * 1000,
                FileUtils.getMusicCacheDir());
        AliPlayerGlobalSettings.setUseHttp2(false); // disable http2
        aliPlayer.setMaxAccurateSeekDelta(10000);//精准seek
        aliPlayer.setTraceId(CacheUtil.INSTANCE.getUserId());// 设置用户id
        // 设置可选数据监听器
        aliPlayer.setOnCompletionListener(this);
        aliPlayer.setOnErrorListener(this);
        aliPlayer.setOnPreparedListener(this);
        aliPlayer.setOnSeekCompleteListener(this);
        aliPlayer.setOnLoadingStatusListener(this);
        aliPlayer.setOnInfoListener(this);

    }

    public AliPlayer getMp() {
        return aliPlayer;
    }

    @Override
    public void setDataSource(String path) {
        // mIsInitialized means the source was accepted and preparation started; whether the player
        // is ready is tracked separately by mIsPrepared, which onPrepared sets.
        mIsInitialized = setDataSourceImpl(path);
    }

    private boolean setDataSourceImpl(String path) {
        // A null path is rejected before the player is touched, so whatever source the player had
        // stays in place.
        if (path == null)
            return false;
        try {

            QualityTracker.bindAliyun(this, aliPlayer);
            // Cleared before prepare, so onPrepared sends message 8 again for this source and
            // duration() returns 0 until the player is ready.
            mIsPrepared = false;
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(path);
            aliPlayer.setDataSource(urlSource);
            aliPlayer.prepare();
            return true;
        } catch (Exception e) {
            // On any failure the tracker is told, and returning false marks the engine
            // uninitialized.
            QualityTracker.sourceFailed(this);
            LogUtils.e(TAG, "Exception:" + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public boolean isInitialized() {
        return mIsInitialized;
    }

    @Override
    public boolean isPrepared() {
        return mIsPrepared;
    }

    @Override
    public void start() {
        QualityTracker.resume(this);
        LogUtils.e(TAG, "start");
        aliPlayer.start();
    }

    @Override
    public void stop() {
        QualityTracker.cancel(this);
        LogUtils.e(TAG, "stop");
        try {
            // reset drops the current source; the flags are cleared only if reset does not throw.
            aliPlayer.reset();
            mIsInitialized = false;
            mIsPrepared = false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean setSpeed(float speed) {
        // Below Android M the speed is refused. While the player is not yet prepared, true is
        // returned without applying or storing the speed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (mIsPrepared) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The speed is saved through CacheUtil before it is applied to the player.
                        CacheUtil.INSTANCE.setSpeed(speed);
                        aliPlayer.setSpeed(speed);
                        return true;
                    }
                }
                return true;
            } catch (Exception e) {
                Log.e(TAG, "setPlaySpeed: ", e);
                return false;
            }
        }

        return false;
    }

    @Override
    public void release() {
        QualityTracker.cancel(this);
        LogUtils.e(TAG, "release");
        aliPlayer.release();
    }

    @Override
    public void pause() {
        QualityTracker.pause(this);
        LogUtils.e(TAG, "pause");
        aliPlayer.pause();;
    }

    @Override
    public long duration() {
        // Returns 0 until onPrepared has run for the current source.
        if (mIsPrepared)
            return aliPlayer.getDuration();
        return 0;
    }

    @Override
    public long position() {
        try {
            return currentPosition;
        } catch (IllegalStateException ignored) {
            return -1;
        }
    }

    @Override
    public void seek(long whereto) {
        // Accurate mode seeks to the exact time given; onSeekComplete reports when the seek is
        // done.
        aliPlayer.seekTo(whereto, IPlayer.SeekMode.Accurate);
    }
    @Override
    public void setVolume(float vol) {
        try {
            aliPlayer.setVolume(vol);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public Object getPlayerInstance() {
        return aliPlayer;
    }

    /**
     * 阿里云播放器
     */
    @Override
    public void onError(ErrorInfo errorInfo) {
        // The player is stopped and marked uninitialized, and then the error code goes to the
        // handler as message 5 after a 500 ms delay.
        int errorCode = errorInfo.getCode().getValue();
        PlayErrorInfoBean playErrorInfoBean = new PlayErrorInfoBean(errorCode, 0);
        mIsInitialized = false;
        aliPlayer.stop();
        Message message = mHandler.obtainMessage(5, playErrorInfoBean);
        mHandler.sendMessageDelayed(message, 500);
    }

    public void uploadPlayError(ErrorInfo errorInfo) {
    }

    @Override
    public void onPrepared() {
        LogUtils.e(TAG, "onPrepared");
        // Playback starts on every prepare, but message 8 is sent only on the first prepare after
        // each setDataSourceImpl, because that method clears mIsPrepared.
        aliPlayer.start();
        if (!mIsPrepared) {
            mIsPrepared = true;
            Message msg = mHandler.obtainMessage(8);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onCompletion() {
        QualityTracker.cancel(this);
        LogUtils.e(TAG, "onCompletion");
        // While the player exists, completion is reported to the handler as message 2.
        if (aliPlayer != null) {

            mHandler.sendEmptyMessage(2);
        } else {
            mService.get().mWakeLock.acquire(30000);
            mHandler.sendEmptyMessage(4);
            mHandler.sendEmptyMessage(3);

        }
    }

    @Override
    public void onLoadingBegin() {
        LogUtils.e(TAG, "onLoadingBegin");
    }

    @Override
    public void onLoadingProgress(int i, float v) {
        LogUtils.e(TAG, "i="+i + ",v="+v);
    }

    @Override
    public void onLoadingEnd() {
        LogUtils.e(TAG, "onLoadingEnd");
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        InfoCode infoCode = infoBean.getCode();
        String extraMsg = infoBean.getExtraMsg();
        long extraValue = infoBean.getExtraValue();
        // The int cast keeps positions up to 2,147,483,647 ms exact. Message 16, which carries
        // position and duration, is sent before message 7, which carries the info code.
        if (infoBean.getCode() == InfoCode.CurrentPosition) {
            //更新当前播放的position
            currentPosition = infoBean.getExtraValue();
            MyApplication.eventViewModel.getDramaSeekbarProgressEvent().postValue((int) currentPosition);
            SubtitleEngineConfig.mCurrentPosition = currentPosition;//同步给看字幕引擎 用于播放进度更新的
            PlayDramaTimeBean playbackTimeBean = new PlayDramaTimeBean(currentPosition, aliPlayer.getDuration());
            Message msg = mHandler.obtainMessage(16, playbackTimeBean);
            Message msg2 = mHandler.obtainMessage(7, infoCode.getValue());
            mHandler.sendMessage(msg);
            mHandler.sendMessage(msg2);
        } else if (infoBean.getCode() == InfoCode.BufferedPosition) {
            //缓冲进度
            SubtitleEngineConfig.mBufferedPosition =  infoBean.getExtraValue();
        }
        if (infoBean.getCode() == InfoCode.SwitchToSoftwareVideoDecoder) {
            //硬解失败，切软解。
            aliPlayer.enableHardwareDecoder(false);
        }
    }

    @Override
    public void onSeekComplete() {
        me.hgj.jetpackmvvm.util.LogUtils.INSTANCE.debugInfo("------seekBar", "onSeekComplete");
        // setValue, unlike the postValue used in onInfo, updates the LiveData at once and must be
        // called on the main thread.
        MyApplication.eventViewModel.getSeekbarCompleteEvent().setValue(true);
    }
}
