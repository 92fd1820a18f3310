/*
 * Decides, per account and per day in Asia/Shanghai time, whether an automatic prompt may sign and
 * then show the calendar. In-memory attempts, at most one per account, move from stage NONE to
 * SIGN to SHOW, while Store keeps one record string per account that survives restarts. A "P:"
 * record is written before SIGN is returned, and a "D:" record is written whenever a signed day is
 * learned. Every state-touching method is synchronized on the gate.
 */
package com.cybevia.owner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class SignPromptGate {
    public static final int NONE = 0;
    public static final int SIGN = 1;
    public static final int SHOW = 2;

    public interface Store {
        String get(String key);
        boolean put(String key, String value);
    }

    public static final class Attempt {
        final String account;
        final String localDay;
        String serverDay;
        int stage;

        Attempt(String account, String localDay) {
            this.account = account;
            this.localDay = localDay;
        }
    }

    private final Store store;
    private final Map<String, Attempt> pending = new HashMap<>();

    public SignPromptGate(Store store) {
        this.store = store;
    }

    public static String day(long millis) {
        // A new formatter per call, pinned to Asia/Shanghai, so the day does not follow the device
        // time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(millis));
    }

    static boolean validDay(String value) {
        // The regex fixes the shape, and a strict parse followed by reformatting must reproduce
        // the input, so a month of 13 is rejected.
        if (value == null || !value.matches("\\d{4}-\\d{2}-\\d{2}")) return false;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            format.setLenient(false);
            return value.equals(format.format(format.parse(value)));
        } catch (Exception ignored) {
            return false;
        }
    }

    private String saved(String account) {
        String value = store.get(account);
        // A missing record becomes an empty string, so every prefix check simply fails.
        return value == null ? "" : value;
    }

    public synchronized Attempt begin(String account, String localDay) {
        return begin(account, localDay, false);
    }

    public synchronized Attempt begin(String account, String localDay, boolean explicit) {
        if (account == null || account.length() == 0 || !validDay(localDay)) return null;
        String saved = saved(account);
        // Unless explicit, a "D:" record ending in today's local day blocks a new attempt.
        if (!explicit && saved.startsWith("D:") && saved.endsWith("|" + localDay)) return null;

        Attempt current = pending.get(account);
        // One attempt per account and day; a pending attempt from another day is replaced below.
        if (current != null && current.localDay.equals(localDay)) return null;

        Attempt attempt = new Attempt(account, localDay);
        pending.put(account, attempt);
        return attempt;
    }

    public synchronized boolean current(Attempt attempt) {
        return attempt != null && pending.get(attempt.account) == attempt;
    }

    public synchronized boolean ready(Attempt attempt) {
        return current(attempt) && attempt.stage == SHOW;
    }

    public synchronized void result(Attempt attempt, boolean ok) {
        // Only a current attempt at SIGN advances, and success moves it to SHOW.
        if (!current(attempt) || attempt.stage != SIGN) return;
        if (ok) {
            attempt.stage = SHOW;
        } else {
            cancel(attempt);
        }
    }

    public synchronized void failed(Attempt attempt) {
        // An attempt at SHOW survives failures so its signing can still be confirmed.
        if (current(attempt) && attempt.stage != SHOW) cancel(attempt);
    }

    public synchronized void cancel(Attempt attempt) {
        if (current(attempt)) pending.remove(attempt.account);
    }

    public synchronized boolean knownSigned(String account, String localDay, String signedDay) {
        if (account == null || account.length() == 0 || !validDay(localDay) || !validDay(signedDay)) return false;
        // The record has the form "D:" plus signedDay, then "|" plus localDay. A failed write
        // returns false and leaves any pending attempt in place.
        if (!store.put(account, "D:" + signedDay + "|" + localDay)) return false;
        pending.remove(account);
        return true;
    }

    public synchronized int calendar(Attempt attempt, String serverDay, Boolean isSigned, boolean visible) {
        if (!current(attempt)) return NONE;
        if (!validDay(serverDay) || isSigned == null) {
            failed(attempt);
            return NONE;
        }

        if (attempt.stage == NONE) {
            String saved = saved(attempt.account);
            // The server reports signed, or a "D:" record already covers this server day, so the
            // gate records it and never prompts.
            if (isSigned || saved.startsWith("D:" + serverDay + "|")) {
                knownSigned(attempt.account, attempt.localDay, serverDay);
                return NONE;
            }
            // A "P:" record for this server day means a prompt already ran, so this attempt ends.
            if (saved.startsWith("P:" + serverDay + "|")) {
                cancel(attempt);
                return NONE;
            }
            // An invisible owner leaves the attempt pending at NONE for a later calendar.
            if (!visible) return NONE;
            // The "P:" record is persisted before SIGN is returned, so a later calendar for the
            // same server day cancels instead of prompting again.
            if (!store.put(attempt.account, "P:" + serverDay + "|" + attempt.localDay)) return NONE;
            attempt.serverDay = serverDay;
            attempt.stage = SIGN;
            return SIGN;
        }

        // While a sign is in flight (stage SIGN), calendars change nothing.
        if (attempt.stage != SHOW) return NONE;
        // If the server day changed between signing and confirmation, the attempt is abandoned.
        if (!serverDay.equals(attempt.serverDay)) {
            cancel(attempt);
            return NONE;
        }
        if (!isSigned || !visible) return NONE;
        if (!knownSigned(attempt.account, attempt.localDay, serverDay)) return NONE;
        return SHOW;
    }
}
