/*
 * Binds parts of the membership purchase screen: formatted expiry text, tag-row images, and a
 * countdown to a sale deadline. bind attaches a Clock to a root view under a view tag, so a later
 * bind disposes the old clock. The clock looks up its child views by resource name on each update
 * and skips names the layout lacks. The deadline is an elapsedRealtime instant that anchor derives
 * from an expiry and a current time. The clock stops its timer when the root detaches, and on
 * attach it recomputes the remaining time from the deadline.
 */
package com.cybevia.owner;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.RequestManager;

import java.util.List;
import java.util.Locale;

public final class MemberUi {
    /**
     * Key under which bind keeps the current Clock on the root view.
     */
    private static final int CLOCK_TAG = 2131693566;

    /**
     * Limits the formatted text to two lines at 12sp.
     */
    public static void setText(TextView view, CharSequence text) {
        view.setText(MemberText.format(text));
        view.setMaxLines(2);
        view.setTextSize(12f);
    }

    /**
     * Hides the tag row of the purchase header when it has no images to show.
     */
    public static void hide(View topTag, View tagIcon) {
        topTag.setVisibility(View.GONE);
        tagIcon.setVisibility(View.GONE);
    }

    public static void reveal(View tagIcon, View topTag) {
        tagIcon.setVisibility(View.VISIBLE);
        topTag.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the comma-separated image URLs into the views in order, at most max of them. A view
     * left without an image is hidden.
     */
    public static void applyImages(RequestManager glide, String images, List<ImageView> views,
                                   int max) {
        // split keeps inner empty entries but drops trailing ones. For example, "a, ,b" with three
        // views and max 2 shows a, hides the blank second view, and hides the third view because
        // of max. images must not be null.
        String[] urls = images.split(",");
        for (int i = 0; i < views.size(); i++) {
            ImageView view = views.get(i);
            String url = i < max && i < urls.length ? urls[i].trim() : "";
            view.setVisibility(url.isEmpty() ? View.GONE : View.VISIBLE);
            if (!url.isEmpty())
                glide.load(url).into(view);
        }
    }

    /**
     * Converts an expiry and a current time into a deadline on the elapsedRealtime clock, which
     * device clock changes do not move. A positive current deadline is returned unchanged, so
     * rebinding does not restart the countdown. A missing time gives 0, which bind treats as no
     * countdown. For example, expiry - now = 90000 at elapsedRealtime 5000 gives 95000.
     */
    public static long anchor(long expiry, long now, long current) {
        if (expiry <= 0L || now <= 0L)
            return 0L;
        return current > 0L ? current :
                SystemClock.elapsedRealtime() + Math.max(0L, expiry - now);
    }

    /**
     * Runs one countdown for one root and listens to the root's attach state, so the timer runs
     * while the root is attached.
     */
    private static final class Clock implements View.OnAttachStateChangeListener {
        final View root;
        final long until;

        CountDownTimer timer;

        Clock(View root, long until) {
            this.root = root;
            this.until = until;
        }

        /**
         * Any running timer is cancelled first so that a restart never leaves two timers updating
         * the same views. remaining is recomputed from the deadline, which counts time spent
         * detached.
         */
        void start() {
            if (timer != null)
                timer.cancel();
            long remaining = until - SystemClock.elapsedRealtime();
            if (remaining <= 0L) {
                finish();
                return;
            }
            visible(root, "ll_down", true);
            visible(root, "tv_down_bg", true);
            tick(remaining);
            timer = new CountDownTimer(remaining, 1000L) {
                @Override
                public void onTick(long millis) {
                    Clock.this.tick(millis);
                }

                @Override
                public void onFinish() {
                    Clock.this.finish();
                }
            }.start();
        }

        void tick(long millis) {
            // Rounds up to whole seconds, so 1 ms left shows 00:00:01. Hours wrap at 24 because
            // days are shown separately: 90061000 ms gives 90061 s, which shows as 1 day and
            // 01:01:01.
            long seconds = (millis + 999L) / 1000L;
            long days = seconds / 86400L;
            text(root, "tv_hours", String.format(Locale.US, "%02d",
                    seconds / 3600L % 24L));
            text(root, "tv_minute", String.format(Locale.US, "%02d",
                    seconds / 60L % 60L));
            text(root, "tv_second", String.format(Locale.US, "%02d",
                    seconds % 60L));
            visible(root, "tv_day_money", days > 0L);
            if (days > 0L)
                text(root, "tv_day_money", "剩余" + days + "天");
            // The digit colours are applied again on every tick.
            for (String id : new String[]{
                    "tv_hours", "tv_minute", "tv_second"}) {
                View item = find(root, id);
                if (item instanceof TextView) {
                    ((TextView) item).setTextColor(0xffffffff);
                    item.setBackgroundColor(0xff000000);
                }
            }
        }

        void finish() {
            visible(root, "ll_down", false);
            visible(root, "tv_down_bg", false);
            visible(root, "tv_day_money", false);
            visible(root, "tv_price_tips", true);
            text(root, "tv_price_tips", "活动已结束，请刷新");
            // The dimmed alpha stays until the next bind resets it to 1.
            root.setAlpha(0.6f);
        }

        /**
         * Removing the listener stops a later attach from restarting this replaced clock.
         */
        void dispose() {
            if (timer != null)
                timer.cancel();
            root.removeOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View attached) {
            start();
        }

        @Override
        public void onViewDetachedFromWindow(View detached) {
            // Only cancels the timer; start replaces it on the next attach.
            if (timer != null)
                timer.cancel();
        }
    }

    /**
     * Ids are resolved by name in the app's package on every call; callers check the result before
     * using it.
     */
    private static View find(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id",
                root.getContext().getPackageName());
        return root.findViewById(id);
    }

    private static void visible(View root, String name, boolean show) {
        View item = find(root, name);
        if (item != null)
            item.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private static void text(View root, String name, String value) {
        View item = find(root, name);
        if (item instanceof TextView)
            ((TextView) item).setText(value);
    }

    /**
     * Pins the day label above the countdown row with a 2dp gap, for example 6 px at density 3. It
     * returns early when a view is missing, the row has no id, the label is not in a
     * ConstraintLayout, or the constraints already match, so repeat binds do not set new layout
     * params.
     */
    private static void layoutDays(View root) {
        View days = find(root, "tv_day_money");
        View live = find(root, "ll_down");
        if (days == null || live == null || live.getId() == View.NO_ID)
            return;
        ViewGroup.LayoutParams raw = days.getLayoutParams();
        if (!(raw instanceof ConstraintLayout.LayoutParams))
            return;
        ConstraintLayout.LayoutParams layout =
                (ConstraintLayout.LayoutParams) raw;
        int margin = Math.round(2f * root.getResources().getDisplayMetrics()
                .density);
        if (layout.bottomToBottom == ConstraintLayout.LayoutParams.UNSET
                && layout.bottomToTop == live.getId()
                && layout.bottomMargin == margin)
            return;
        layout.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        layout.bottomToTop = live.getId();
        layout.bottomMargin = margin;
        days.setLayoutParams(layout);
    }

    /**
     * Disposes any previous clock and restores full opacity first. A deadline of zero or less
     * hides the day label and leaves no clock.
     */
    public static void bind(View root, long until) {
        Object previous = root.getTag(CLOCK_TAG);
        if (previous instanceof Clock)
            ((Clock) previous).dispose();
        root.setTag(CLOCK_TAG, null);
        root.setAlpha(1f);
        if (until <= 0L) {
            visible(root, "tv_day_money", false);
            return;
        }
        layoutDays(root);
        Clock clock = new Clock(root, until);
        root.setTag(CLOCK_TAG, clock);
        // start also runs now. If the root attaches later, onViewAttachedToWindow restarts the
        // clock, and the cancel at the top of start keeps a single timer.
        root.addOnAttachStateChangeListener(clock);
        clock.start();
    }
}
