package com.cybevia.musicplayer;

import android.os.Handler;

/**
 * This interface is used to keep abstract of the playback engines.
 */
public interface IPlayerEngine {
    /**
     * Sets the data source of the engine
     *
     * @param path the path of the file, or the http URL
     */
    void setDataSource(String path);

    /**
     * Sets the handler of the engine
     *
     * @param handler The handler to use
     */
    void setHandler(Handler handler);

    /**
     * Checks whether or not the engine is initialized
     *
     * @return True if initialized, otherwise false
     */
    boolean isInitialized();

    /**
     * In MusicPlayerByAliyunEngine this is true from onPrepared until the next setDataSource or
     * stop.
     */
    boolean isPrepared();

    /**
     * Starts or resumes playback.
     */
    void start();

    /**
     * Stops playback.
     */
    void stop();

    /**
     * Returns whether the call succeeded. MusicPlayerByAliyunEngine returns false below API 23 or
     * on an exception. It returns true without applying the speed while the engine is not
     * prepared.
     */
    boolean setSpeed(float speed);

    /**
     * Releases resources associated with this player.
     */
    void release();

    /**
     * Pauses playback. Call start() to resume.
     */
    void pause();

    /**
     * Gets the duration of the track.
     *
     * @return the duration of the track in milliseconds
     */
    long duration();

    /**
     * Gets the current playback position.
     *
     * @return the current position in milliseconds
     */
    long position();

    /**
     * Seeks to the given playback position.
     */
    void seek(long whereto);

    /**
     * Sets the volume on this player.
     *
     * @param vol left and right volume scalar
     */
    void setVolume(float vol);

    /**
     * Returns a id that can be used to attach an equalizer
     *
     * @return the audio session ID.
     */
    int getAudioSessionId();

    /**
     * Checks whether the player is playing.
     *
     * @return true if currently playing, false otherwise
     */
    boolean isPlaying();

    /**
     * Returns the player instance
     *
     * @return Object that represents the player instance
     */
    Object getPlayerInstance();
}
