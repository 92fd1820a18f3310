package com.cybevia.musicplayer.cache;

import com.cybevia.BuildConfig;

/**
 * Holds the distribution channel the app reports, e.g. when asking for a device token.
 */
public class TActivity {
    public static String channelId = BuildConfig.CHANNEL;
}
