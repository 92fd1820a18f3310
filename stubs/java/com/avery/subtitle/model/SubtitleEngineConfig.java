// Stand-in for the subtitle engine library (com.avery.subtitle): only the members this app calls.
package com.avery.subtitle.model;

/** Playback positions shared with the subtitle engine, in milliseconds. */
public final class SubtitleEngineConfig {
    public static long mCurrentPosition;
    public static long mBufferedPosition;

    private SubtitleEngineConfig() {
    }
}
