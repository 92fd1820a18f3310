// Stand-in for the Aliyun player SDK (com.aliyun.player): only the members this app calls. The
// settings change nothing, since the stand-in downloads nothing.
package com.aliyun.player;

public class AliPlayerGlobalSettings {
    public static void enableLocalCache(boolean enable, int maxBufferMemoryKB, String localCacheDir) {
    }

    public static void setUseHttp2(boolean use) {
    }
}
