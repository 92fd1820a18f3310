/*
 * Builds the date and reward labels for a daily sign-in screen using Beijing time, and rewrites
 * text across an activity's or popup's view tree. The rewriting walks every descendant view
 * recursively, swapping one currency word for another in each TextView. bamboo() decides from the
 * launching intent's "ledger" extra whether an activity is the bamboo ledger, and record() and
 * recordUnit() branch on it. popup() also inserts a Beijing-date TextView into the popup's list.
 */
package com.cybevia.owner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevia.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class SignUi {
    private SignUi() {}

    /**
     * A new formatter is made on each call, so no formatter state is shared between callers.
     */
    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat output = new SimpleDateFormat(pattern, Locale.CHINA);
        output.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return output;
    }

    public static String today(long now) {
        return "今天：" + format("yyyy年M月d日").format(new Date(now)) + "（北京时间）";
    }

    public static String rowLabel(String sign, boolean makeUp) {
        return rowLabelAt(sign, makeUp, System.currentTimeMillis());
    }

    /**
     * A sign string that is null or not yyyy-MM-dd is returned as is, with null becoming "". Today
     * gets a today prefix and MM-dd, and yesterday gets a yesterday prefix with the make-up tag
     * when makeUp is true. Any other date drops its year only when the year matches today's.
     */
    public static String rowLabelAt(String sign, boolean makeUp, long now) {
        if (sign == null || !sign.matches("\\d{4}-\\d{2}-\\d{2}")) return sign == null ? "" : sign;
        String today = format("yyyy-MM-dd").format(new Date(now));
        Calendar calendar = Calendar.getInstance(
                TimeZone.getTimeZone("Asia/Shanghai"), Locale.CHINA);
        calendar.setTimeInMillis(now);
        // The calendar is in the Beijing zone, so this steps back one calendar day there rather
        // than in the device zone.
        calendar.add(Calendar.DATE, -1);
        String yesterday = format("yyyy-MM-dd").format(calendar.getTime());
        if (today.equals(sign)) return "今天\n" + sign.substring(5);
        if (yesterday.equals(sign)) {
            String prefix = makeUp ? "昨天·补签\n" : "昨天\n";
            // When yesterday falls in the previous year, as on the first day of a year, the full
            // yyyy-MM-dd is kept.
            boolean sameYear = sign.substring(0, 4).equals(today.substring(0, 4));
            return prefix + (sameYear ? sign.substring(5) : sign);
        }
        boolean sameYear = sign.substring(0, 4).equals(today.substring(0, 4));
        return sameYear ? sign.substring(5) : sign;
    }

    public static String reward(String amount, String type) {
        if ("integral".equals(type)) return "历史积分";
        return (amount == null ? "0" : amount) + "竹豆";
    }

    public static String reward(String amount, String type, boolean alreadySigned) {
        // Once the user has signed in, any type other than bamboo or integral shows the signed-in
        // text instead of an amount.
        if (alreadySigned && !"bamboo".equals(type) && !"integral".equals(type)) return "已签到";
        return reward(amount, type);
    }

    public static boolean bamboo(Activity activity) {
        // This is false for a null activity and for any intent whose "ledger" extra differs or is
        // absent.
        return activity != null && "sign_bamboo".equals(activity.getIntent().getStringExtra("ledger"));
    }

    private static void currency(View v) {
        // btn_buy is skipped here so that activity() can give it its own fixed label.
        if (v instanceof TextView && v.getId() != R.id.btn_buy) {
            TextView t = (TextView) v;
            t.setText(t.getText().toString().replace("积分", "竹豆")
                    .replace("签到福利记录", "签到竹豆记录"));
        }
        if (!(v instanceof ViewGroup)) return;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) currency(g.getChildAt(i));
    }

    public static void activity(Activity activity) {
        View root = activity.getWindow().getDecorView();
        currency(root);
        View buy = root.findViewById(R.id.btn_buy);
        if (buy instanceof TextView) ((TextView) buy).setText("积分兑换");
    }

    public static void date(TextView date) {
        date.setText(today(System.currentTimeMillis()));
        date.setTextSize(14f);
        date.setSingleLine(false);
    }

    public static void popup(View root) {
        currency(root);
        View list = root.findViewById(R.id.ll_list);
        if (!(list instanceof LinearLayout)) return;
        LinearLayout layout = (LinearLayout) list;
        TextView today = new TextView(root.getContext());
        today.setTag("sign-current-China-date");
        today.setTextColor(Color.rgb(211, 83, 121));
        date(today);
        // Index 1 puts the date just after the list's first child, so the list must already hold
        // at least one child.
        layout.addView(today, 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static void record(Activity activity) {
        // Activities that are not on the bamboo ledger keep their text unchanged.
        if (!bamboo(activity)) return;
        View root = activity.getWindow().getDecorView();
        currency(root);
        replaceRecordTitle(root);
    }

    private static void replaceRecordTitle(View v) {
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString();
            if (text.equals("福利记录") || text.equals("签到记录")
                    || text.equals("竹豆明细")) t.setText("签到竹豆明细");
        }
        if (!(v instanceof ViewGroup)) return;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) replaceRecordTitle(g.getChildAt(i));
    }

    public static String recordUnit(Context context) {
        // Contexts that are not activities always get the default unit.
        return context instanceof Activity && bamboo((Activity) context) ? "竹豆" : "积分";
    }
}
