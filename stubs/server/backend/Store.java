// Stand-in for the app's backend server (which cannot be had): its in-memory data, seeded from
// /backend/data.json, and the shared helpers that turn that data into the app's bean shapes.
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicLong;

final class Store {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final long MINUTE = 60_000L, DAY_MS = 86_400_000L;

    // ---------------------------------------------------------------- seed shapes (filled by Gson)
    static final class Drama {
        String id, name, relatedName, classId, state, perm, date, letter;
        List<String> labels;
        int hot, likes, collects, eps;
        boolean subtitle, recommend;
    }
    static final class Column {
        String columnId, title, icon, miniText, order;
        int type, show;
        boolean ranks;
        Map<String, String> filter;
    }
    static final class Rank { String rankId, rankName, order; }
    static final class Subject {
        String subjectId, subjectName;
        List<String> dramaIds;
        boolean member, mini;
        int clicks;
    }
    static final class Coupon {
        String key, couponName, price;
        List<String> productIds;
        int days;
        boolean isNew, used, alerted;
        long end;
    }
    static final class Entry {
        String ledger, incomeType, sourceType, remark;
        int amount, ago;
        long time;
    }
    static final class Record {
        String id, sid;
        long ms, time;
        int ago;
    }
    static final class Feedback {
        String id, problemClass, detailContent, replyContent, fileType, ossIds;
        int ago;
        long time;
    }
    static final class User {
        String memberId, userName, avatar, phonenumber, password, email, inviteCode, commission;
        String wxOpenid, qqOpenid, sex, birthday, likeLabels, adDay;
        int vipDays, svipDays, isForeverVip, foreverLevel, bamboo, integral, isReceiveGold, unread, adViews;
        long vipUntil, svipUntil, freeUntil;
        List<Integer> signedDaysAgo;
        Set<String> signDays, collects, likes, subjectCollects, unlocked;
        Map<String, Integer> signRewards;
        List<String> playList;
        List<Record> records;
        List<Coupon> coupons;
        List<Entry> ledger;
        List<Map<String, String>> addresses;
        List<Feedback> feedback;
        List<Map<String, Object>> shopOrders;
    }
    static final class Comment {
        String id, sid, by, text;
        int ago;
        long time;
        Set<String> likers;
        List<Comment> replies;
    }
    static final class Order {
        String orderNo, kind, productId, productName, payMethod, payChannel, couponKey, memberId, price;
        int status;
        long time;
    }
    static final class Seed {
        List<Map<String, Object>> classes, states, feedbackClasses, cdnLines, versions, banners, barrages;
        List<Map<String, Object>> integralProducts, cards, articles, notices, products, bambooPackages;
        List<Map<String, String>> labels, equityList;
        List<Drama> dramas;
        List<Rank> ranks;
        List<Column> columns;
        List<Subject> subjects;
        List<User> users;
        List<Comment> comments;
        List<Map<String, Object>> signRules;
        Map<String, String> sessions, images, config;
        Map<String, Object> payChannels;
        List<String> hotSearches, equity;
    }

    final Seed d;
    final String base;
    final long started = System.currentTimeMillis();
    final AtomicLong ids = new AtomicLong(90_000);
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Set<String> usedRequests = new HashSet<>();
    final List<Map<String, String>> behaviorLog = new ArrayList<>();
    final Set<String> betaApplied = new HashSet<>();
    String cdnLine = "1";

    /** Loads the seed and turns its relative times (days/minutes ago) into absolute ones. */
    Store(String base) {
        this.base = base;
        try (InputStreamReader in = new InputStreamReader(
                Store.class.getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8)) {
            d = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(in, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("backend seed /backend/data.json unreadable", e);
        }
        long now = started;
        sessions.putAll(d.sessions);
        for (User u : d.users) normalize(u, now);
        for (Comment c : d.comments) stamp(c, c.sid, now);
    }

    /** Fills a user's missing collections and turns its relative times into absolute ones. */
    private void normalize(User u, long now) {
        u.signDays = new TreeSet<>();
        u.signRewards = new HashMap<>();
        if (u.signedDaysAgo != null) for (int ago : u.signedDaysAgo) u.signDays.add(today().minusDays(ago).format(DAY));
        u.collects = orEmpty(u.collects);
        u.likes = orEmpty(u.likes);
        u.subjectCollects = orEmpty(u.subjectCollects);
        u.unlocked = orEmpty(u.unlocked);
        if (u.playList == null) u.playList = new ArrayList<>();
        if (u.records == null) u.records = new ArrayList<>();
        for (Record r : u.records) { r.id = next(); r.time = now - r.ago * MINUTE; }
        if (u.coupons == null) u.coupons = new ArrayList<>();
        for (Coupon c : u.coupons) c.end = now + c.days * DAY_MS;
        if (u.ledger == null) u.ledger = new ArrayList<>();
        for (Entry e : u.ledger) e.time = now - e.ago * MINUTE;
        if (u.addresses == null) u.addresses = new ArrayList<>();
        if (u.feedback == null) u.feedback = new ArrayList<>();
        for (Feedback f : u.feedback) f.time = now - f.ago * MINUTE;
        if (u.shopOrders == null) u.shopOrders = new ArrayList<>();
        if (u.vipDays > 0) u.vipUntil = now + u.vipDays * DAY_MS;
        if (u.svipDays > 0) u.svipUntil = now + u.svipDays * DAY_MS;
        if (u.commission == null) u.commission = "0.00";
    }

    private void stamp(Comment c, String sid, long now) {
        c.sid = sid;
        c.time = now - c.ago * MINUTE;
        if (c.likers == null) c.likers = new HashSet<>();
        if (c.replies == null) c.replies = new ArrayList<>();
        for (Comment r : c.replies) stamp(r, sid, now);
    }

    private static Set<String> orEmpty(Set<String> s) { return s == null ? new HashSet<>() : s; }

    String next() { return String.valueOf(ids.incrementAndGet()); }

    // ---------------------------------------------------------------- time
    static LocalDate today() { return LocalDate.now(ZONE); }
    static String time(long ms) { return TIME.format(Instant.ofEpochMilli(ms).atZone(ZONE)); }
    static String now() { return time(System.currentTimeMillis()); }

    // ---------------------------------------------------------------- look-ups
    String res(String path) { return base + "/res/" + path; }

    /** Resolves "{res}" placeholders of the seed to this server's resource address. */
    String text(String raw) { return raw == null ? null : raw.replace("{res}", base + "/res"); }

    String conf(String key) { return text(d.config.get(key)); }

    int confInt(String key) { return Integer.parseInt(d.config.get(key)); }

    Drama drama(String id) {
        for (Drama x : d.dramas) if (x.id.equals(id)) return x;
        return null;
    }

    /** Episode ids are the drama id followed by the two-digit episode number. */
    Drama dramaOfSeries(String sid) {
        if (sid == null || sid.length() != 6) return null;
        Drama x = drama(sid.substring(0, 4));
        if (x == null) return null;
        int n = Integer.parseInt(sid.substring(4));
        return n >= 1 && n <= x.eps ? x : null;
    }

    User user(String memberId) {
        for (User u : d.users) if (u.memberId.equals(memberId)) return u;
        return null;
    }

    User userByAccount(String account) {
        if (account == null || account.isEmpty()) return null;
        for (User u : d.users) if (account.equals(u.phonenumber) || account.equalsIgnoreCase(String.valueOf(u.email))) return u;
        return null;
    }

    String issueToken(User u) {
        String token = "st-" + java.util.UUID.randomUUID();
        sessions.put(token, u == null ? "" : u.memberId);
        return token;
    }

    User newUser() {
        User u = new User();
        u.memberId = next();
        u.userName = "用户" + u.memberId;
        u.inviteCode = "INV" + u.memberId;
        normalize(u, System.currentTimeMillis());
        d.users.add(u);
        return u;
    }

    /** 3 SVIP, 2 VIP, 1 registered; lifetime members keep their seeded level. */
    static int identity(User u) {
        long now = System.currentTimeMillis();
        if (u.isForeverVip == 1) return u.foreverLevel > 1 ? u.foreverLevel : 2;
        if (u.svipUntil > now) return 3;
        if (u.vipUntil > now) return 2;
        return 1;
    }

    /** Adds a ledger line and moves the matching balance ("bamboo" or "integral"). */
    void credit(User u, String ledger, boolean income, String source, int amount, String remark) {
        Entry e = new Entry();
        e.ledger = ledger; e.incomeType = income ? "0" : "1"; e.sourceType = source; e.amount = amount; e.remark = remark;
        e.time = System.currentTimeMillis();
        u.ledger.add(e);
        int delta = income ? amount : -amount;
        if ("integral".equals(ledger)) u.integral += delta; else u.bamboo += delta;
    }

    // ---------------------------------------------------------------- drama lists
    String stateLabel(String state) {
        for (Map<String, Object> s : d.states) if (s.get("state").equals(state)) return (String) s.get("label");
        return "";
    }

    String className(String classId) {
        for (Map<String, Object> c : d.classes) if (c.get("classId").equals(classId)) return (String) c.get("className");
        return "";
    }

    static Comparator<Drama> order(String column, String isAsc) {
        String c = column == null ? "" : column.toLowerCase(Locale.ROOT);
        Comparator<Drama> cmp;
        if (c.contains("collect") && !c.startsWith("week")) cmp = Comparator.comparingInt(x -> x.collects);
        else if (c.contains("like")) cmp = Comparator.comparingInt(x -> x.likes);
        else if (c.equals("new") || c.contains("date") || c.contains("time")) cmp = Comparator.comparing(x -> x.date);
        else if (c.equals("name") || c.contains("letter")) cmp = Comparator.comparing(x -> x.letter + x.name);
        else if (c.isEmpty() || c.equals("id")) cmp = Comparator.comparing(x -> x.id);
        else cmp = Comparator.comparingInt(x -> x.hot);
        boolean ascending = "asc".equalsIgnoreCase(isAsc) || "true".equalsIgnoreCase(isAsc)
                || ((c.isEmpty() || c.equals("id") || c.equals("name") || c.contains("letter")) && !"desc".equalsIgnoreCase(isAsc));
        return ascending ? cmp.thenComparing(x -> x.id) : cmp.reversed().thenComparing(x -> x.id);
    }

    /**
     * The drama filter shared by every list: each non-empty key narrows the result (name and
     * relatedName contain, labelIds any of a comma list, publishDate prefix, the rest equal).
     */
    List<Drama> filter(Map<String, String> f) {
        List<Drama> out = new ArrayList<>();
        String subjectId = f.getOrDefault("subjectId", "");
        Subject subject = null;
        for (Subject s : d.subjects) if (s.subjectId.equals(subjectId)) subject = s;
        String name = f.getOrDefault("name", "").trim();
        String related = f.getOrDefault("relatedName", "");
        String sub = f.getOrDefault("isSubtitleFile", "");
        String labels = f.getOrDefault("labelIds", "");
        String memberId = f.getOrDefault("memberId", "");
        User member = memberId.isEmpty() ? null : user(memberId);
        for (Drama x : d.dramas) {
            if (!subjectId.isEmpty() && (subject == null || !subject.dramaIds.contains(x.id))) continue;
            if (!name.isEmpty() && !x.name.contains(name) && !x.relatedName.contains(name)) continue;
            if (!related.isEmpty() && !x.relatedName.contains(related)) continue;
            if (!eq(f, "state", x.state) || !eq(f, "classId", x.classId) || !eq(f, "listenPermission", x.perm)) continue;
            if (!f.getOrDefault("firstLetter", "").isEmpty() && !x.letter.equalsIgnoreCase(f.get("firstLetter"))) continue;
            if (!sub.isEmpty() && x.subtitle != (sub.equals("1") || sub.equals("true"))) continue;
            if ("true".equals(f.get("isRecommend")) && !x.recommend) continue;
            if (!labels.isEmpty()) {
                boolean any = false;
                for (String l : labels.split(",")) any |= x.labels.contains(l.trim());
                if (!any) continue;
            }
            if (!f.getOrDefault("publishDate", "").isEmpty() && !x.date.startsWith(f.get("publishDate"))) continue;
            if (!memberId.isEmpty() && (member == null || !member.collects.contains(x.id))) continue;
            out.add(x);
        }
        out.sort(order(f.get("orderByColumn"), f.get("isAsc")));
        return out;
    }

    private static boolean eq(Map<String, String> f, String key, String value) {
        String want = f.getOrDefault(key, "");
        return want.isEmpty() || want.equals(value);
    }

    /** Dramas of a rank, e.g. rank "1" (hot) as ordered by its column. */
    List<Drama> rank(Rank r) {
        Map<String, String> f = new HashMap<>();
        f.put("orderByColumn", r.order);
        return filter(f);
    }

    /** Rank by 1-based rankId, or by the 0-based subjectId the "more" of a rank row sends. */
    Rank rankFor(String rankId, String subjectId) {
        for (int i = 0; i < d.ranks.size(); i++) {
            Rank r = d.ranks.get(i);
            if (r.rankId.equals(rankId) || String.valueOf(i).equals(subjectId)) return r;
        }
        return d.ranks.get(0);
    }

    List<Drama> column(Column c) {
        Map<String, String> f = new HashMap<>(c.filter == null ? Map.of() : c.filter);
        f.put("orderByColumn", c.order);
        return filter(f);
    }

    Column column(String id) {
        for (Column c : d.columns) if (c.columnId.equals(id)) return c;
        return null;
    }

    // ---------------------------------------------------------------- beans
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    static <T> List<T> slice(List<T> all, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        if (pageSize <= 0 || from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    static Map<String, Object> page(List<?> rows, int total) { return m("rows", rows, "total", total); }

    /** A free drama plays everywhere; a member drama plays its first episode, unlocked ones, or for members. */
    boolean allowed(Drama x, int n, User viewer) {
        if (!"1".equals(x.perm) || n == 1) return true;
        return viewer != null && (identity(viewer) >= 2 || viewer.unlocked.contains(sid(x, n)));
    }

    static String sid(Drama x, int n) { return x.id + String.format("%02d", n); }

    Map<String, Object> series(Drama x, int n, User viewer) {
        String sid = sid(x, n);
        return m("dramaSeriesId", sid, "dramaId", x.id, "name", "第" + n + "集", "isAllowPlay", allowed(x, n, viewer),
                "url", res("media/" + sid + ".mp3"), "m3u8", "");
    }

    List<Map<String, Object>> seriesList(Drama x, User viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int n = 1; n <= x.eps; n++) out.add(series(x, n, viewer));
        return out;
    }

    Map<String, Object> drama(Drama x, User viewer, boolean withSeries) {
        Map<String, Object> b = m("dramaId", x.id, "name", x.name, "coverImgUrl", res("cover/" + x.id + ".png"),
                "stateFlag", stateLabel(x.state), "listenPermission", x.perm, "dramaLikeNum", String.valueOf(x.likes),
                "collectNum", String.valueOf(x.collects), "relatedName", x.relatedName, "classId", x.classId,
                "className", className(x.classId), "labelIds", String.join(",", x.labels), "publishDate", x.date,
                "seriesNum", x.eps);
        if (withSeries) b.put("dramaSeriesList", seriesList(x, viewer));
        return b;
    }

    List<Map<String, Object>> dramas(List<Drama> list, User viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Drama x : list) out.add(drama(x, viewer, false));
        return out;
    }

    Map<String, Object> subject(Subject s, User viewer, boolean withDramas) {
        Map<String, Object> b = m("subjectId", s.subjectId, "subjectName", s.subjectName,
                "coverImgUrl", res("subject/" + s.subjectId + ".png"), "clickNum", s.clicks);
        if (withDramas) {
            List<Drama> list = new ArrayList<>();
            for (String id : s.dramaIds) if (drama(id) != null) list.add(drama(id));
            b.put("dramaList", dramas(list, viewer));
        }
        return b;
    }

    Map<String, Object> userBean(User u) {
        String valid = u.isForeverVip == 1 ? null : u.vipUntil > System.currentTimeMillis() ? time(u.vipUntil) : null;
        String svalid = u.isForeverVip == 1 ? null : u.svipUntil > System.currentTimeMillis() ? time(u.svipUntil) : null;
        return m("memberId", u.memberId, "userName", u.userName, "avatar", u.avatar, "phonenumber", u.phonenumber,
                "email", u.email, "inviteCode", u.inviteCode, "memberIdentity", identity(u), "isForeverVip", u.isForeverVip,
                "validTime", valid, "svipValidTime", svalid, "bambooBeanBalance", String.valueOf(u.bamboo),
                "commissionBalance", u.commission, "integralAmount", String.valueOf(u.integral),
                "isReceiveGold", u.isReceiveGold, "sex", u.sex, "birthday", u.birthday, "likeLabels", u.likeLabels);
    }

    /** Unused and not yet expired coupons of the user that apply to the product ("" = any). */
    List<Coupon> usable(User u, String productId) {
        List<Coupon> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Coupon c : u.coupons) {
            if (c.used || c.end <= now) continue;
            if (productId == null || productId.isEmpty() || c.productIds.contains(productId)) out.add(c);
        }
        out.sort(Comparator.comparingDouble((Coupon c) -> Double.parseDouble(c.price)).reversed());
        return out;
    }

    /** 0 unused, 1 used, 2 expired. */
    static String couponState(Coupon c) {
        return c.used ? "1" : c.end <= System.currentTimeMillis() ? "2" : "0";
    }

    Map<String, Object> coupon(Coupon c, String productId) {
        boolean allow = "0".equals(couponState(c)) && (productId == null || productId.isEmpty() || c.productIds.contains(productId));
        return m("key", c.key, "couponName", c.couponName, "price", c.price, "endTime", time(c.end), "isAllowUse", allow,
                "state", couponState(c), "productIds", String.join(",", c.productIds));
    }

    Map<String, Object> product(String productId) {
        for (Map<String, Object> p : d.products) if (p.get("productId").equals(productId)) return p;
        return null;
    }

    static String money(double v) { return String.format(Locale.ROOT, "%.2f", Math.max(0, v)); }
}
