// Stand-in for the Aliyun player SDK (com.aliyun.player): only the members this app calls.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    /** Interval of the CurrentPosition/BufferedPosition info events while playing. */
    public int mPositionTimerIntervalMs = 500;
    public boolean mDisableVideo;
    public boolean mEnableLocalCache;
    public int mNetworkTimeout = 15000;
    public int mNetworkRetryCount = 2;
}
