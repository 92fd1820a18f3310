package com.cybevia.musicplayer;

import android.content.Context;
import android.content.Intent;

import com.cybevia.MyApplication;
import com.cybevia.objectbox.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens' access to playback. Calls reach the running MusicPlayerService; play starts the
 * service when it is not running and the service takes the queue in onStartCommand. A seek made
 * while no item is prepared is kept and applied when the next item is prepared.
 */
public final class PlayManager {
    private static List<Music> queued;
    private static int queuedIndex;
    private static long pendingSeek = -1;

    private PlayManager() {}

    /** Plays list[index], replacing the current queue. */
    public static void play(List<? extends Music> list, int index) {
        queued = new ArrayList<>(list);
        queuedIndex = index;
        MusicPlayerService service = MusicPlayerService.getInstance();
        if (service != null) {
            takeQueued(service);
        } else {
            Context context = MyApplication.instance.getApplicationContext();
            context.startService(new Intent(context, MusicPlayerService.class));
        }
    }

    static void takeQueued(MusicPlayerService service) {
        List<Music> list = queued;
        queued = null;
        if (list != null) service.play(list, queuedIndex);
    }

    /** The pending seek (or -1), cleared. */
    static long takeSeek() {
        long seek = pendingSeek;
        pendingSeek = -1;
        return seek;
    }

    /** The mid of the selected item, or null. */
    public static String getPlayingId() {
        MusicPlayerService service = MusicPlayerService.getInstance();
        Music music = service == null ? null : service.getPlayingMusic();
        return music == null ? null : music.getMid();
    }

    public static boolean isPlaying() {
        MusicPlayerService service = MusicPlayerService.getInstance();
        return service != null && service.isPlaying();
    }

    public static void pause() {
        MusicPlayerService service = MusicPlayerService.getInstance();
        if (service != null) service.pause();
    }

    public static void resume() {
        MusicPlayerService service = MusicPlayerService.getInstance();
        if (service != null) service.resume();
    }

    public static void stop() {
        MusicPlayerService service = MusicPlayerService.getInstance();
        if (service != null) service.stop();
    }

    /** Seeks to ms now if an item is prepared, otherwise when the next one is. */
    public static void seekTo(int ms) {
        MusicPlayerService service = MusicPlayerService.getInstance();
        if (service != null && service.isPrepared()) {
            service.seek(ms);
        } else {
            pendingSeek = ms;
        }
    }

    /** Position in ms of the selected item, as last reported by the player. */
    public static long getPosition() {
        MusicPlayerService service = MusicPlayerService.getInstance();
        return service == null ? 0 : service.position();
    }

    /** Length in ms of the prepared item, 0 while none is prepared. */
    public static long getDuration() {
        MusicPlayerService service = MusicPlayerService.getInstance();
        return service == null ? 0 : service.duration();
    }
}
