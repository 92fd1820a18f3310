/*
 * Runs a per-account, per-day flow that loads a sign calendar through a reflectively created
 * request model, may trigger a sign call, and then shows the list on an owner activity or
 * fragment. begin starts automatic flows whose every step is gated by SignPromptGate, while manual
 * starts an explicit flow that signs first. Two forever-observers feed results into process, which
 * picks the next step. All state is held in static maps keyed by hashed account or weakly by
 * owner. present issues a one-call ticket so allowList accepts exactly the shown rows, and
 * observed records a confirmed signing. Each outstanding request arms a 45-second timeout on a
 * main-looper Handler that routes to failed.
 */
package com.cybevia.owner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public final class SignPromptController {
    private static Context app;
    private static SignPromptGate gate;
    private static Handler handler;
    /**
     * At most one flow per hashed account. valid and detach compare flows.get(account) against the
     * flow itself, so a replaced flow can neither act nor remove its successor.
     */
    private static final Map<String, Flow> flows = new HashMap<>();
    /**
     * Owner to "account|day", written by begin and remember. observed trusts a list only from an
     * owner whose snapshot still matches the current account and day; weak keys let finished
     * screens be collected.
     */
    private static final Map<Object, String> snapshots = new WeakHashMap<>();
    /**
     * Both this map and the next are filled only for the duration of present's showSignListPop
     * call and are cleared in its finally block.
     */
    private static final Map<Object, String> presentationTickets = new WeakHashMap<>();
    private static final Map<Object, List<?>> authorizedRows = new WeakHashMap<>();
    /**
     * elapsedRealtime at which a calendar was last seen well-formed or known signed; begin treats
     * anything older than 300_000 ms (five minutes) as needing a recheck.
     */
    private static final Map<String, Long> verified = new HashMap<>();

    private SignPromptController() {
    }

    /**
     * Picks the first public method, inherited ones included, whose name and argument count match,
     * without checking argument types. It throws NoSuchMethodException when there is none, and
     * every caller catches Exception.
     */
    private static Object call(Object target, String name, Object... arguments) throws Exception {
        for (Method candidate : target.getClass().getMethods()) {
            if (candidate.getName().equals(name) && candidate.getParameterTypes().length == arguments.length) {
                candidate.setAccessible(true);
                return candidate.invoke(target, arguments);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Activity activity(Object owner) throws Exception {
        // A non-Activity owner must expose getMActivity; any other result fails the cast and is
        // caught by the caller.
        return (Activity) (owner instanceof Activity ? owner : call(owner, "getMActivity"));
    }

    /** Hashed id of the logged-in user, or null when nobody is logged in. */
    private static String identity() throws Exception {
        // The cache singleton is read through its static INSTANCE field; a null, non-string or
        // blank id yields null.
        Object cache = Class.forName("com.cybevia.utils.CacheUtil").getField("INSTANCE").get(null);
        if (!Boolean.TRUE.equals(call(cache, "isLogin"))) return null;
        Object userId = call(cache, "getUserId");
        if (userId instanceof String) {
            String value = (String) userId;
            if (value.trim().length() != 0) {
                // SHA-256 over the UTF-8 id, with each byte written as two lowercase hex digits,
                // gives a 64-character key used in flows and in the gate's store.
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes("UTF-8"));
                StringBuilder builder = new StringBuilder();
                for (byte b : digest) {
                    builder.append(String.format(Locale.ROOT, "%02x", b & 0xff));
                }
                return builder.toString();
            }
        }
        return null;
    }

    private static void init(Context context) {
        // A non-null gate marks initialization, so later calls reuse the first Handler and store.
        // Only the application context is kept, so no activity is retained.
        if (gate != null) return;
        app = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        SharedPreferences preferences = app.getSharedPreferences("sign-prompt-daily-v1", Context.MODE_PRIVATE);
        gate = new SignPromptGate(new SignPromptGate.Store() {
            @Override
            public String get(String key) {
                return preferences.getString(key, null);
            }

            @Override
            public boolean put(String key, String value) {
                // commit() is synchronous and returns whether the write persisted, and the gate
                // treats a false result as "do not proceed".
                return preferences.edit().putString(key, value).commit();
            }
        });
    }

    private static boolean visible(Object owner) {
        try {
            Activity activity = activity(owner);
            // Any reflection failure counts as not visible. An activity owner has no fragment
            // state, so being alive is enough.
            return activity != null && !activity.isFinishing() && !activity.isDestroyed()
                    && (owner instanceof Activity || Boolean.TRUE.equals(call(owner, "isAdded"))
                    && Boolean.TRUE.equals(call(owner, "isResumed")) && Boolean.TRUE.equals(call(owner, "isVisible")));
        } catch (Exception ignored) {
            return false;
        }
    }

    private static boolean valid(Flow flow) throws Exception {
        // The flow must still be registered, must hold a live gate attempt unless it is explicit,
        // and must belong to the logged-in account. It also must not have crossed into a new day,
        // so a flow started before midnight stops being valid.
        return flows.get(flow.account) == flow && (flow.explicit || gate.current(flow.attempt))
                && flow.account.equals(identity())
                && flow.localDay.equals(SignPromptGate.day(System.currentTimeMillis()));
    }

    private static void unwatch(Flow flow) {
        if (flow.timeout != null) {
            handler.removeCallbacks(flow.timeout);
            flow.timeout = null;
        }
    }

    private static void watch(Flow flow) {
        // Replacing the previous timeout means only the most recent request is timed; if 45_000 ms
        // pass with no matching result, failed runs.
        unwatch(flow);
        flow.timeout = () -> failed(flow);
        handler.postDelayed(flow.timeout, 45_000L);
    }

    private static void disconnect(Flow flow) {
        unwatch(flow);
        // Removal errors are swallowed so that the fields below are always cleared. The flow stays
        // in flows, keeping its attempt and rows for a later begin or manual.
        try {
            if (flow.listLive != null && flow.listObserver != null) {
                call(flow.listLive, "removeObserver", flow.listObserver);
            }
        } catch (Exception ignored) {
        }
        try {
            if (flow.signLive != null && flow.signObserver != null) {
                call(flow.signLive, "removeObserver", flow.signObserver);
            }
        } catch (Exception ignored) {
        }
        flow.listLive = null;
        flow.signLive = null;
        flow.listObserver = null;
        flow.signObserver = null;
        // Clearing model makes the next connect build a fresh model with new observers.
        flow.model = null;
    }

    private static void detach(Flow flow) {
        disconnect(flow);
        if (flows.get(flow.account) == flow) flows.remove(flow.account);
    }

    private static void cancel(Flow flow) {
        // Releases the gate attempt as well, so gate.begin can start a new one for this account
        // and day.
        if (flow.attempt != null) gate.cancel(flow.attempt);
        detach(flow);
    }

    private static void failed(Flow flow) {
        // An explicit flow ends outright on any failure.
        if (flow.explicit) {
            cancel(flow);
            return;
        }
        // The gate keeps an attempt that already reached SHOW. In that case the flow stays
        // registered but idle, so a later begin passes valid and reloads the list instead of
        // starting over.
        gate.failed(flow.attempt);
        flow.rows = null;
        flow.listPending = false;
        flow.signPending = false;
        disconnect(flow);
        if (!gate.current(flow.attempt)) detach(flow);
    }

    private static void connect(Flow flow) throws Exception {
        // A flow owns one model, and both observers are registered forever, which is why
        // disconnect must remove them.
        if (flow.model != null) return;
        flow.model = Class.forName("com.cybevia.viewmodel.request.RequestWelfareModel").newInstance();
        flow.listLive = call(flow.model, "getSignListResult");
        flow.signLive = call(flow.model, "getSignResult");
        flow.listObserver = observer(flow, true);
        flow.signObserver = observer(flow, false);
        call(flow.listLive, "observeForever", flow.listObserver);
        call(flow.signLive, "observeForever", flow.signObserver);
    }

    private static void requestList(Flow flow) throws Exception {
        // A second call while a list load is outstanding does nothing, so begin and manual cannot
        // double-request.
        if (flow.listPending) return;
        connect(flow);
        flow.listPending = true;
        watch(flow);
        call(flow.model, "signList");
    }

    private static void startSign(Flow flow) throws Exception {
        // Stale rows are dropped so begin or manual cannot reprocess a calendar taken before this
        // sign.
        flow.rows = null;
        connect(flow);
        flow.signPending = true;
        watch(flow);
        call(flow.model, "sign");
    }

    /** Shows the sign list on the owner; the ticket lets {@link #allowList} accept exactly these rows. */
    private static void present(Flow flow, Object owner) throws Exception {
        ArrayList<?> rows = flow.rows;
        // The attempt is released and the flow detached before showing, so the flow ends even if
        // showSignListPop throws.
        if (flow.attempt != null) gate.cancel(flow.attempt);
        // The ticket and rows exist only during the call below, so allowList succeeds only when
        // reached from inside showSignListPop with this exact list instance.
        presentationTickets.put(owner, flow.account + "|" + flow.localDay);
        authorizedRows.put(owner, rows);
        detach(flow);
        try {
            call(owner, "showSignListPop", rows);
        } finally {
            presentationTickets.remove(owner);
            authorizedRows.remove(owner);
        }
    }

    private static void process(Flow flow) throws Exception {
        if (!valid(flow)) {
            cancel(flow);
            return;
        }
        // An empty or missing calendar counts as a failure rather than "nothing to do".
        if (flow.rows == null || flow.rows.isEmpty()) {
            failed(flow);
            return;
        }
        Object row = flow.rows.get(0);
        String signDate = (String) call(row, "getSignDate");
        Object isSigned = call(row, "isSign");
        // verified is stamped for any well-formed first row, whether signed or not.
        if (SignPromptGate.validDay(signDate) && isSigned instanceof Boolean) {
            verified.put(flow.account, SystemClock.elapsedRealtime());
        }
        Object owner = flow.owner.get();
        if (flow.explicit) {
            if (!SignPromptGate.validDay(signDate) || !(isSigned instanceof Boolean)) {
                failed(flow);
                return;
            }
            // With no visible owner, the flow idles with its rows kept, and a later begin within
            // five minutes reprocesses them.
            if (!visible(owner)) {
                disconnect(flow);
                return;
            }
            // For an unsigned day with no confirmed sign, any automatic attempt is dropped and the
            // flow runs on as explicit. After a successful sign the list is reloaded with
            // confirmed set, and that second pass presents it.
            if (!flow.confirmed && !Boolean.TRUE.equals(isSigned)) {
                if (flow.attempt != null) {
                    gate.cancel(flow.attempt);
                    flow.attempt = null;
                }
                startSign(flow);
                return;
            }
            present(flow, owner);
            return;
        }
        // Automatic trace: at stage NONE, unsigned and visible gives SIGN and a sign call. A
        // successful result moves the attempt to SHOW and reloads the list. A signed calendar for
        // the same server day then gives SHOW, and the list is presented.
        int decision = gate.calendar(flow.attempt, signDate,
                isSigned instanceof Boolean ? (Boolean) isSigned : null, visible(owner));
        if (decision == SignPromptGate.SIGN) {
            startSign(flow);
        } else if (decision == SignPromptGate.SHOW) {
            present(flow, owner);
        } else if (!gate.current(flow.attempt)) {
            detach(flow);
        } else if (!flow.listPending && !flow.signPending) {
            disconnect(flow);
        }
    }

    private static Object observer(Flow flow, boolean listResult) throws Exception {
        Class<?> observerClass = Class.forName("androidx.lifecycle.Observer");
        // Builds a proxy implementing the lifecycle Observer interface, with identity-based equals
        // and hashCode so that removeObserver matches this same instance.
        return Proxy.newProxyInstance(
                observerClass.getClassLoader(),
                new Class<?>[]{observerClass},
                (proxy, method, arguments) -> {
                    switch (method.getName()) {
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == arguments[0];
                        case "toString":
                            return "Automatic sign observer";
                        case "onChanged":
                            break;
                        default:
                            return null;
                    }
                    // Null payloads are ignored instead of counting as errors.
                    if (arguments == null || arguments[0] == null) return null;

                    try {
                        if (!valid(flow)) {
                            cancel(flow);
                            return null;
                        }
                        Object state = arguments[0];
                        String type = state.getClass().getName();
                        if (type.equals("me.hgj.jetpackmvvm.state.ResultState$Error")) {
                            failed(flow);
                            return null;
                        }
                        // Result states other than error and success are ignored, and the timeout
                        // stays armed.
                        if (!type.equals("me.hgj.jetpackmvvm.state.ResultState$Success")) {
                            return null;
                        }

                        Object value = call(state, "getData");
                        if (listResult) {
                            // A result that arrives when no matching request is outstanding is
                            // ignored.
                            if (!flow.listPending) return null;
                            flow.listPending = false;
                            unwatch(flow);
                            if (!(value instanceof ArrayList)) {
                                failed(flow);
                                return null;
                            }
                            flow.rows = (ArrayList<?>) value;
                            // begin reuses rows younger than 300_000 ms, measured from this
                            // timestamp.
                            flow.calendarAt = SystemClock.elapsedRealtime();
                            process(flow);
                        } else {
                            if (!flow.signPending) return null;
                            flow.signPending = false;
                            unwatch(flow);
                            if (flow.explicit) {
                                // A refused sign ends the manual flow, as an error does.
                                if (!Boolean.TRUE.equals(value)) {
                                    failed(flow);
                                    return null;
                                }
                                flow.confirmed = true;
                                requestList(flow);
                            } else {
                                // gate.result moves SIGN to SHOW on success and drops the attempt
                                // otherwise. Only a SHOW attempt reloads the list to confirm the
                                // server recorded the sign.
                                gate.result(flow.attempt, Boolean.TRUE.equals(value));
                                if (gate.ready(flow.attempt)) {
                                    requestList(flow);
                                } else {
                                    detach(flow);
                                }
                            }
                        }
                    } catch (Exception ignored) {
                        // Any reflection or processing error inside the callback fails the flow.
                        failed(flow);
                    }
                    return null;
                });
    }

    public static void begin(Object owner) {
        Flow created = null;
        try {
            // Every call starts with init, so entry points work in any order.
            init(activity(owner));
            String account = identity();
            String localDay = SignPromptGate.day(System.currentTimeMillis());
            // Drop flows that belong to another account or an earlier day.
            for (Flow other : new ArrayList<>(flows.values())) {
                if (other.account.equals(account) && other.localDay.equals(localDay)) continue;
                // With no logged-in user, account is null and no flow matches, so every flow is
                // cancelled before the return below.
                cancel(other);
            }
            if (account == null) return;
            String today = SignPromptGate.day(System.currentTimeMillis());
            snapshots.put(owner, account + "|" + today);
            Flow existing = flows.get(account);
            if (existing != null) {
                if (valid(existing)) {
                    existing.owner = new WeakReference<>(owner);
                    // A calendar under five minutes old is reprocessed for the new owner.
                    // Otherwise a fresh list load starts, but only if nothing is outstanding.
                    if (existing.rows != null && SystemClock.elapsedRealtime() - existing.calendarAt < 300_000L) {
                        process(existing);
                    } else if (!existing.listPending && !existing.signPending) {
                        existing.rows = null;
                        requestList(existing);
                    }
                    return;
                }
                cancel(existing);
            }
            Long verifiedAt = verified.get(account);
            // recheck is passed as gate.begin's explicit flag, so a saved signed record for today
            // suppresses a new attempt only when a verification happened within the last five
            // minutes.
            boolean recheck = verifiedAt == null || SystemClock.elapsedRealtime() - verifiedAt >= 300_000L;
            SignPromptGate.Attempt attempt = gate.begin(account, today, recheck);
            // A null attempt means the gate refused, because a signed record covers today or an
            // attempt for this day is already pending.
            if (attempt == null) return;
            created = new Flow(account, today, attempt, owner);
            flows.put(account, created);
            requestList(created);
        } catch (Exception ignored) {
            // Only the flow created by this call is undone.
            if (created != null) cancel(created);
        }
    }

    public static void remember(Object owner) {
        try {
            init(activity(owner));
            String account = identity();
            if (account != null) {
                // Lets observed accept lists later shown on this owner for the current account and
                // day.
                snapshots.put(owner, account + "|" + SignPromptGate.day(System.currentTimeMillis()));
            }
        } catch (Exception ignored) {
        }
    }

    public static void manual(Object owner) {
        Flow created = null;
        try {
            remember(owner);
            String account = identity();
            if (account == null) return;
            String localDay = SignPromptGate.day(System.currentTimeMillis());
            Flow existing = flows.get(account);
            if (existing != null && valid(existing)) {
                // An existing attempt that already signed (stage SHOW) counts as confirmed, so
                // process presents without signing again.
                existing.confirmed |= gate.ready(existing.attempt);
                existing.explicit = true;
                existing.owner = new WeakReference<>(owner);
                if (existing.rows != null) {
                    process(existing);
                } else if (!existing.listPending && !existing.signPending) {
                    requestList(existing);
                }
                return;
            }
            if (existing != null) cancel(existing);
            // A new manual flow has no gate attempt and starts with the sign call instead of the
            // list.
            created = new Flow(account, localDay, null, owner);
            created.explicit = true;
            flows.put(account, created);
            startSign(created);
        } catch (Exception ignored) {
            if (created != null) cancel(created);
        }
    }

    public static boolean allowList(Object owner, List<?> list) {
        try {
            String account = identity();
            String ticket = account + "|" + SignPromptGate.day(System.currentTimeMillis());
            // The check holds only for the owner and list instance that present registered, for
            // the same account and day. Entries are removed on success, so a second call with that
            // list fails.
            if (account == null || !ticket.equals(presentationTickets.get(owner)) || authorizedRows.get(owner) != list) {
                return false;
            }
            presentationTickets.remove(owner);
            authorizedRows.remove(owner);
            observed(owner, list);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static void observed(Object owner, List<?> list) {
        try {
            if (list == null || list.isEmpty()) return;
            init(activity(owner));
            String account = identity();
            if (account == null) return;
            Object row = list.get(0);
            // Only the first row is checked, and only a signed row is recorded.
            if (!Boolean.TRUE.equals(call(row, "isSign"))) return;
            String signDate = (String) call(row, "getSignDate");
            String localDay = SignPromptGate.day(System.currentTimeMillis());
            if (!(account + "|" + localDay).equals(snapshots.get(owner))) return;
            // knownSigned persists the signed record and drops any gate attempt. If that write
            // fails, nothing is verified and the flow keeps running.
            if (gate.knownSigned(account, localDay, signDate)) {
                verified.put(account, SystemClock.elapsedRealtime());
                Flow flow = flows.get(account);
                if (flow != null) detach(flow);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Mutable per-account state. process reads attempt and explicit to choose between the manual
     * and gated paths, and the pending flags guard against duplicate requests.
     */
    private static final class Flow {
        final String account;
        final String localDay;
        /**
         * Null for a manual flow, and reset to null when a flow switches to manual signing.
         */
        SignPromptGate.Attempt attempt;
        /**
         * Weak, so a pending flow never keeps its screen alive; a collected owner counts as not
         * visible.
         */
        WeakReference<Object> owner;
        long calendarAt;
        /**
         * Set once a sign succeeded for this flow, letting process present instead of signing
         * again.
         */
        boolean confirmed;
        boolean explicit;
        Object model;
        Object listLive;
        Object listObserver;
        boolean listPending;
        Object signLive;
        Object signObserver;
        boolean signPending;
        ArrayList<?> rows;
        Runnable timeout;

        Flow(String account, String localDay, SignPromptGate.Attempt attempt, Object owner) {
            this.account = account;
            this.localDay = localDay;
            this.attempt = attempt;
            this.owner = new WeakReference<>(owner);
        }
    }
}
