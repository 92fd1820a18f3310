/*
 * Wires the report button on two drama play screens and runs the report dialog. attach locates the
 * button through reflection on the screen's binding, relabels it and routes clicks to show. show
 * reads the playing series, lets the user pick an issue and confirms that the series has not
 * changed. It then gets and claims a PlaybackReport ticket and hands it to QualityTracker. If
 * saving is refused or fails, the ticket is released.
 */
package com.cybevia.owner;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/** Adds the manual playback report affordance to the active drama play screen only. */
public final class PlaybackReportController {
    private static final PlaybackReport REPORTS = new PlaybackReport();

    private PlaybackReportController() {}

    public static void attach(Activity activity) {
        String owner = activity.getClass().getName();
        // Screens are matched by exact class name, so a subclass or renamed screen is left alone.
        if (!owner.equals("com.cybevia.ui.drama.DramaSeriesNewPlayActivity")
                && !owner.equals("com.cybevia.ui.drama.DramaSeriesPlay2Activity")) {
            return;
        }
        try {
            // Every reflective lookup failure is swallowed, which leaves the screen unchanged.
            Object binding = activity.getClass().getMethod("getMDatabind").invoke(activity);
            // Each of the two screens exposes its button under a different binding field.
            String name = owner.endsWith("NewPlayActivity")
                    ? "tvUploadQuestion" : "llUploadQuestion";
            Object view = binding.getClass().getField(name).get(binding);
            if (view instanceof View) {
                label((View) view);
                ((View) view).setContentDescription("报告播放问题");
                ((View) view).setOnClickListener(source -> show(activity));
            }
        } catch (Exception ignored) {}
    }

    /**
     * Sets the same text on every TextView under the view, recursing through nested groups.
     */
    private static void label(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setText("报告播放问题");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                label(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Reads the playing item's id through reflection. Any missing piece, or an id that does not
     * match the pattern prepare requires, gives null.
     */
    static String currentSeries() {
        try {
            Class<?> type = Class.forName("com.cybevia.musicplayer.MusicPlayerService");
            Object service = type.getMethod("getInstance").invoke(null);
            if (service == null) {
                return null;
            }
            Object music = type.getMethod("getPlayingMusic").invoke(service);
            if (music == null) {
                return null;
            }
            Object id = music.getClass().getMethod("getMid").invoke(music);
            return id instanceof String && ((String) id).matches("[A-Za-z0-9_-]{1,100}")
                    ? (String) id : null;
        } catch (Exception ignored) {
            return null;
        }
    }

    public static void show(Activity activity) {
        String series = currentSeries();
        if (series == null) {
            Toast.makeText(activity, "当前没有可报告的集，请先选择播放内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // labels and codes are parallel by index. The single-element array lets the choice
        // listener update the selection, which starts at index 0.
        String[] labels = {"播放失败", "没声音", "频繁缓冲", "其他"};
        String[] codes = {"CANNOT_PLAY", "NO_SOUND", "BUFFERING", "USER_PLAYBACK_ISSUE"};
        int[] selected = {0};
        new AlertDialog.Builder(activity)
                .setTitle("报告当前集播放问题")
                .setSingleChoiceItems(labels, 0, (source, which) -> selected[0] = which)
                .setNegativeButton("取消", null)
                .setPositiveButton("记录问题", (source, which) -> {
                    // The series is read again at confirm time, because playback may have moved on
                    // while the dialog was open.
                    if (!series.equals(currentSeries())) {
                        Toast.makeText(activity, "当前集已切换，请重新报告", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    PlaybackReport.Ticket ticket = REPORTS.prepare(series, codes[selected[0]],
                            SystemClock.elapsedRealtime());
                    // This fails for a ticket that was already claimed inside the cooldown window,
                    // so repeat reports are turned away.
                    if (!REPORTS.claim(ticket)) {
                        Toast.makeText(activity, "本集问题已记录，请稍后再试", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Returning false means the report was not accepted. A later callback with
                    // saved false also releases the ticket so the user can retry. The toast is
                    // skipped once the activity is finishing.
                    if (!QualityTracker.report(ticket.id, ticket.series, ticket.code, saved -> {
                        if (!saved) {
                            REPORTS.retry(ticket);
                        }
                        if (!activity.isFinishing()) {
                            Toast.makeText(activity, saved ? "已记录，将联网发送" : "暂时无法保存，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    })) {
                        REPORTS.retry(ticket);
                        Toast.makeText(activity, "暂时无法记录，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                })
                .show();
    }
}
