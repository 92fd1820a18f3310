// Stand-in for the Aliyun player SDK (com.aliyun.player): only the members this app calls. No
// decoding; AliPlayer plays a clock (see AliPlayer).
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;

/** Holds the listener types and the seek mode of the player. */
public interface IPlayer {
    interface OnPreparedListener { void onPrepared(); }

    interface OnCompletionListener { void onCompletion(); }

    interface OnErrorListener { void onError(ErrorInfo errorInfo); }

    interface OnSeekCompleteListener { void onSeekComplete(); }

    interface OnInfoListener { void onInfo(InfoBean infoBean); }

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingProgress(int percent, float netSpeed);

        void onLoadingEnd();
    }

    enum SeekMode { Accurate }
}
