// Stand-in for the Aliyun player SDK (com.aliyun.player): only the members this app calls. The
// settings are kept but change nothing, since the stand-in downloads nothing.
package com.aliyun.player;

public class AliPlayerGlobalSettings {
    static boolean localCache;
    static int localCacheSize;
    static String localCacheDir;
    static boolean useHttp2 = true;

    public static void enableLocalCache(boolean enable, int maxBufferMemoryKB, String localCacheDir) {
        localCache = enable;
        localCacheSize = maxBufferMemoryKB;
        AliPlayerGlobalSettings.localCacheDir = localCacheDir;
    }

    public static void setUseHttp2(boolean use) {
        useHttp2 = use;
    }
}
