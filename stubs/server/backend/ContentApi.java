// Stand-in for the app's backend server (which cannot be had): home feed, drama lists and detail,
// search, subjects, comments, collect/like, play list and records, barrage, classes, notices,
// articles and the config/switch/image look-ups, all computed from the Store.
package backend;

import static backend.Store.m;
import static backend.Store.slice;

import backend.Backend.Err;
import backend.Backend.Req;
import backend.Store.Comment;
import backend.Store.Drama;
import backend.Store.Rank;
import backend.Store.Subject;
import backend.Store.User;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ContentApi {
    private ContentApi() {}

    static void register(Backend b) {
        Store st = b.store;

        // ------------------------------------------------------------ home and drama lists
        b.on("GET", "app/home/index", q -> {
            User v = q.viewer();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.Column c : st.d.columns) {
                List<Drama> all = st.column(c);
                Map<String, Object> row = m("columnId", c.columnId, "title", c.title, "icon", st.text(c.icon),
                        "miniText", c.miniText, "total", all.size(), "type", c.type);
                if (c.type != 2 && !c.ranks) row.put("data", st.dramas(slice(all, 1, c.show), v));
                if (c.ranks) {
                    List<Map<String, Object>> ranks = new ArrayList<>();
                    for (Rank r : st.d.ranks) ranks.add(m("rankId", r.rankId, "rankName", r.rankName,
                            "choose", ranks.isEmpty(), "dramaInfoVos", st.dramas(slice(st.rank(r), 1, c.show), v)));
                    row.put("ranksVos", ranks);
                    row.put("data", ranks.isEmpty() ? List.of() : ranks.get(0).get("dramaInfoVos"));
                }
                if (c.type == 2) {
                    List<Map<String, Object>> labels = new ArrayList<>();
                    for (Map<String, String> l : st.d.labels) {
                        Map<String, String> f = new HashMap<>(Map.of("labelIds", l.get("labelId"), "orderByColumn", c.order));
                        labels.add(m("labelId", Long.parseLong(l.get("labelId")), "labelName", l.get("labelName"),
                                "isChoose", labels.isEmpty(), "dramaInfoVos", st.dramas(slice(st.filter(f), 1, c.show), v)));
                    }
                    row.put("labelVoList", labels);
                }
                rows.add(row);
            }
            return rows;
        });
        b.on("GET", "app/drama/list", q -> pagedDramas(q, q.all(), "", 10));
        b.on("GET", "app/drama/new-hot/list", q -> pagedDramas(q, q.all(), "new", 10));
        b.on("GET", "app/drama/hot/list", q -> pagedDramas(q, q.all(), "hot", 10));
        b.on("GET", "app/drama/hot/current", q -> pagedDramas(q, q.all(), "hot", 10));
        b.on("GET", "app/drama/hot/current/v2", q -> pagedDramas(q, q.all(), "hot", 10));
        b.on("GET", "app/drama/today-update/list", q -> {
            Map<String, String> f = q.all();
            f.put("state", "0");
            return pagedDramas(q, f, "new", 10);
        });
        b.on("GET", "app/drama/recommend/list", q -> {
            Map<String, String> f = q.all();
            f.put("isRecommend", "true");
            return list(q, f, "likes");
        });
        b.on("GET", "app/drama/rank/list", q -> q.dramaPage(rankDramas(st, q), 10));
        b.on("GET", "app/drama/rank/main/list", q -> st.dramas(slice(rankDramas(st, q), q.pageNum(), q.pageSize(30)), q.viewer()));
        b.on("GET", "app/drama/mini/list", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Drama x : st.d.dramas) if (x.eps <= 3) out.add(m("dramaId", x.id, "name", x.name, "coverImgUrl", st.res("cover/" + x.id + ".png")));
            return out;
        });
        b.on("GET", "app/drama/detail/{dramaId}", q -> {
            Drama x = drama(st, q.s("dramaId"));
            User v = q.viewer();
            Map<String, Object> out = st.drama(x, v, true);
            out.put("isCollect", v != null && v.collects.contains(x.id) ? 1 : 0);
            out.put("isLike", v != null && v.likes.contains(x.id) ? 1 : 0);
            return out;
        });
        b.on("GET", "app/drama/series/detail/{dramaSeriesId}", q -> {
            String sid = q.s("dramaSeriesId");
            Drama x = series(st, sid);
            return st.series(x, Integer.parseInt(sid.substring(4)), q.viewer());
        });
        b.on("GET", "app/drama/date/list", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            LocalDate today = Store.today();
            for (int i = 0; i < 7; i++) {
                LocalDate day = today.minusDays(i);
                out.add(m("date", day.format(Store.DAY), "label", i == 0 ? "今天" : i == 1 ? "昨天" : day.format(Store.DAY).substring(5)));
            }
            return out;
        });

        // ------------------------------------------------------------ classes, labels, states, subjects
        b.on("GET", "app/drama/label/list", q -> st.d.labels);
        b.on("GET", "app/drama/state/list", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> s : st.d.states) out.add(m("state", Integer.parseInt((String) s.get("state")), "label", s.get("label")));
            return out;
        });
        b.on("GET", "app/drama/class/list", q -> classes(st, false, false));
        b.on("GET", "app/drama/class/v2/list", q -> classes(st, false, true));
        b.on("GET", "app/drama/class/host", q -> classes(st, true, false));
        b.on("GET", "app/label/class/list", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.d.classes) {
                List<Map<String, String>> labels = new ArrayList<>();
                for (Map<String, String> l : st.d.labels) {
                    boolean used = false;
                    for (Drama x : st.d.dramas) used |= x.classId.equals(c.get("classId")) && x.labels.contains(l.get("labelId"));
                    if (used) labels.add(l);
                }
                out.add(m("classId", c.get("classId"), "className", c.get("className"), "labelList", labels));
            }
            return out;
        });
        b.on("GET", "app/subject/list", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Subject s : st.d.subjects) out.add(st.subject(s, q.viewer(), true));
            return out;
        });
        b.on("GET", "app/subject/list-data", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Subject s : st.d.subjects) out.add(m("subjectId", s.subjectId, "subjectName", s.subjectName));
            return out;
        });
        b.on("GET", "app/subject/member/v2/list", q -> {
            boolean mini = "1".equals(q.s("isMini"));
            List<Map<String, Object>> all = new ArrayList<>();
            for (Subject s : st.d.subjects) if (s.member && s.mini == mini) all.add(st.subject(s, q.viewer(), true));
            return slice(all, q.pageNum(), q.pageSize(24));
        });
        b.on("GET", "app/subject/member/detail/{subjectId}", q -> st.subject(subject(st, q.s("subjectId")), q.viewer(), true));
        b.on("POST", "app/subject/member/click", q -> {
            subject(st, q.s("subjectId")).clicks++;
            return true;
        });

        // ------------------------------------------------------------ search
        b.on("GET", "app/search/hot/list", q -> {
            Map<String, String> f = new HashMap<>(Map.of("orderByColumn", "hot"));
            return st.dramas(slice(st.filter(f), 1, 10), q.viewer());
        });
        b.on("GET", "app/search/hot/v3", q -> st.d.hotSearches);

        // ------------------------------------------------------------ collect and like
        b.on("POST", "app/collect/toggle", q -> {
            User u = q.user();
            String subjectId = q.form.getOrDefault("subjectId", "");
            if (!subjectId.isEmpty() && q.form.getOrDefault("dramaId", "").isEmpty()) {
                subject(st, subjectId);
                return m("state", toggle(u.subjectCollects, subjectId) ? 1 : 0);
            }
            Drama x = drama(st, q.s("dramaId"));
            boolean on = toggle(u.collects, x.id);
            x.collects += on ? 1 : -1;
            return m("state", on ? 1 : 0, "collectNum", String.valueOf(x.collects));
        });
        b.on("GET", "app/collect/query", q -> {
            User u = q.viewer();
            if ("1".equals(q.s("type"))) return m("state", u != null && u.subjectCollects.contains(q.s("dramaId")) ? 1 : 0);
            Drama x = drama(st, q.s("dramaId"));
            return m("state", u != null && u.collects.contains(x.id) ? 1 : 0, "collectNum", String.valueOf(x.collects));
        });
        b.on("GET", "app/like/query", q -> {
            User u = q.viewer();
            Drama x = drama(st, q.s("dramaId"));
            return m("state", u != null && u.likes.contains(x.id) ? 1 : 0, "likeNum", String.valueOf(x.likes));
        });
        b.on("POST", "app/like/toggle", q -> {
            User u = q.user();
            Drama x = drama(st, q.s("dramaId"));
            boolean on = toggle(u.likes, x.id);
            x.likes += on ? 1 : -1;
            return on ? 1 : 0;
        });
        b.on("GET", "app/collect/drama/list", q -> {
            User u = q.user();
            List<Drama> list = new ArrayList<>();
            for (Drama x : st.d.dramas) if (u.collects.contains(x.id)) list.add(x);
            return st.dramas(list, u);
        });
        b.on("GET", "app/collect/drama/v2/list", q -> {
            User u = q.user();
            List<Map<String, Object>> all = new ArrayList<>();
            for (Drama x : st.d.dramas) if (u.collects.contains(x.id)) {
                Map<String, Object> row = st.series(x, 1, u);
                row.put("name", x.name);
                row.put("coverImgUrl", st.res("cover/" + x.id + ".png"));
                all.add(row);
            }
            return q.page(all, q.pageSize(16));
        });
        b.on("GET", "app/collect/subject/list", q -> {
            User u = q.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Subject s : st.d.subjects) if (u.subjectCollects.contains(s.subjectId)) out.add(st.subject(s, u, false));
            return out;
        });

        // ------------------------------------------------------------ play list and play records
        b.on("POST", "app/play/list", q -> {
            User u = q.user();
            Drama x = drama(st, q.s("dramaId"));
            if ("1".equals(q.s("clearBeforeData"))) u.playList.clear();
            for (int n = 1; n <= x.eps; n++) if (!u.playList.contains(Store.sid(x, n))) u.playList.add(Store.sid(x, n));
            return true;
        });
        b.on("GET", "app/play/list", q -> {
            User u = q.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (String sid : u.playList) {
                Drama x = st.dramaOfSeries(sid);
                if (x != null) out.add(st.series(x, Integer.parseInt(sid.substring(4)), u));
            }
            return out;
        });
        b.on("DELETE", "app/play/list", q -> {
            if (!q.user().playList.remove(q.s("id"))) throw new Err(500, "该剧集不在播放列表中");
            return true;
        });
        b.on("DELETE", "app/play/list/all", q -> {
            q.user().playList.clear();
            return true;
        });
        b.on("POST", "app/play/record", q -> {
            User u = q.user();
            String sid = q.s("dramaSeriesId");
            Drama x = series(st, sid);
            u.records.removeIf(r -> r.sid.startsWith(x.id));
            Store.Record r = new Store.Record();
            r.id = st.next(); r.sid = sid; r.ms = q.l("currentPlayTime", 0); r.time = System.currentTimeMillis();
            u.records.add(r);
            return true;
        });
        b.on("GET", "app/play/record/v3/list", q -> {
            User u = q.user();
            List<Store.Record> sorted = new ArrayList<>(u.records);
            sorted.sort(Comparator.comparingLong((Store.Record r) -> r.time).reversed());
            List<Map<String, Object>> all = new ArrayList<>();
            for (Store.Record r : sorted) {
                Drama x = st.dramaOfSeries(r.sid);
                if (x != null) all.add(m("id", r.id, "dramaId", x.id, "dramaSeriesId", r.sid, "name", x.name,
                        "coverImgUrl", st.res("cover/" + x.id + ".png"), "currentPlayTime", r.ms, "createTime", Store.time(r.time)));
            }
            return q.page(all, q.pageSize(16));
        });
        b.on("DELETE", "app/play/record", q -> {
            String id = q.s("id");
            if (!q.user().records.removeIf(r -> r.id.equals(id) || r.sid.startsWith(id) && id.length() == 4)) {
                throw new Err(500, "播放记录不存在");
            }
            return true;
        });
        b.on("DELETE", "app/play/record/all", q -> {
            q.user().records.clear();
            return true;
        });

        // ------------------------------------------------------------ barrage
        b.on("GET", "app/barrage/list/{dramaSeriesId}", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> x : st.d.barrages) if (x.get("sid").equals(q.s("dramaSeriesId"))) {
                out.add(m("content", x.get("content"), "bulletScreenTime", x.get("at"), "memberId", x.get("by")));
            }
            out.sort(Comparator.comparingDouble(x -> Double.parseDouble(String.valueOf(x.get("bulletScreenTime")))));
            return out;
        });
        b.on("POST", "app/barrage", q -> {
            User u = q.user();
            String sid = q.s("dramaSeriesId");
            series(st, sid);
            st.d.barrages.add(m("sid", sid, "by", u.memberId, "content", q.need("content", "弹幕内容不能为空"),
                    "at", q.s("bulletScreenTime").isEmpty() ? "0" : q.s("bulletScreenTime")));
            return true;
        });

        // ------------------------------------------------------------ comments
        b.on("GET", "app/comment/list", q -> {
            String sid = q.s("dramaSeriesId"), dramaId = q.s("dramaId");
            List<Comment> all = new ArrayList<>();
            for (Comment c : st.d.comments) {
                if (!sid.isEmpty() ? c.sid.equals(sid) : dramaId.isEmpty() || c.sid.startsWith(dramaId)) all.add(c);
            }
            Comparator<Comment> newest = Comparator.comparingLong((Comment c) -> c.time).reversed();
            all.sort("1".equals(q.s("orderMethod")) ? newest
                    : Comparator.comparingInt((Comment c) -> c.likers.size()).reversed().thenComparing(newest));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Comment c : slice(all, q.pageNum(), q.pageSize(10))) rows.add(comment(st, c, q.viewer()));
            return Store.page(rows, all.size());
        });
        b.on("GET", "app/comment/detail/{commentId}", q -> comment(st, find(st, q.s("commentId"))[1], q.viewer()));
        b.on("DELETE", "app/comment/{commentId}", q -> {
            Comment[] found = find(st, q.s("commentId"));
            if (!found[1].by.equals(q.user().memberId)) throw new Err(403, "只能删除自己的评论");
            (found[0] == null ? st.d.comments : found[0].replies).remove(found[1]);
            return true;
        });
        b.on("POST", "app/comment/like", q -> {
            Comment c = find(st, q.s("commentId"))[1];
            return toggle(c.likers, q.user().memberId) ? 1 : 0;
        });
        b.on("POST", "app/comment", q -> {
            User u = q.user();
            String sid = q.s("dramaSeriesId");
            series(st, sid);
            Comment c = newComment(st, u, sid, q.need("content", "评论内容不能为空"));
            st.d.comments.add(c);
            return comment(st, c, u);
        });
        b.on("POST", "app/comment/reply", q -> {
            User u = q.user();
            Comment[] found = find(st, q.s("replyCommentId"));
            Comment parent = found[0] == null ? found[1] : found[0];
            Comment c = newComment(st, u, parent.sid, q.need("content", "回复内容不能为空"));
            parent.replies.add(c);
            return comment(st, c, u);
        });

        // ------------------------------------------------------------ notices, articles, config
        b.on("GET", "app/notice/list", q -> notices(st));
        b.on("GET", "app/notice/top", q -> {
            List<Map<String, Object>> all = notices(st);
            if (all.isEmpty()) throw new Err(404, "暂无公告");
            return all.get(0);
        });
        b.on("GET", "app/article/list", q -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> a : st.d.articles) if (q.s("type").isEmpty() || q.s("type").equals(a.get("type"))) all.add(article(st, a));
            return q.page(all, q.pageSize(10));
        });
        b.on("GET", "app/article/detail/{id}", q -> article(st, article(st, q.s("id"))));
        b.on("POST", "app/article/share", q -> {
            Map<String, Object> a = article(st, q.s("articleId"));
            a.put("shareNum", ((Number) a.get("shareNum")).longValue() + 1);
            return true;
        });
        for (String key : new String[]{"email", "qq", "wx", "qq-qrcode", "wx-qrcode", "down-url", "h5"}) {
            b.on("GET", "app/config/" + key, q -> st.conf(key));
        }
        for (String key : new String[]{"ruxi", "kefu", "xiaolunbo", "beiyong"}) b.on("GET", "app/switch/" + key, q -> st.conf(key));
        b.on("GET", "app/config/rules/{type}", q -> {
            String rule = st.conf("rules/" + q.s("type"));
            if (rule == null) throw new Err(404, "规则不存在");
            return rule;
        });
        b.on("GET", "app/config/frequency", q -> st.confInt("frequency"));
        b.on("GET", "app/drama/up-flag", q -> st.confInt("upFlag"));
        b.on("GET", "app/config/img", q -> {
            String value = st.text(st.d.images.get(q.s("configKey")));
            if (value == null) throw new Err(404, "未配置：" + q.s("configKey"));
            return value;
        });
        b.on("GET", "app/config/splash", q -> m("imgUrl", st.conf("splashImg"), "linkUrl", st.conf("splashLink"),
                "showTime", st.confInt("splashTime")));
        b.on("GET", "app/feedback/super", q -> m("content", st.conf("superContent"), "imgUrl", st.conf("superImg")));
        b.on("GET", "app/version/list", q -> {
            List<Map<String, Object>> out = new ArrayList<>(st.d.versions);
            out.sort(Comparator.comparingLong((Map<String, Object> x) -> ((Number) x.get("versionCode")).longValue()).reversed());
            return out;
        });
        b.on("GET", "app/cdn/list", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> l : st.d.cdnLines) out.add(m("lineId", l.get("lineId"), "lineName", l.get("lineName"),
                    "isChoose", l.get("lineId").equals(st.cdnLine)));
            return out;
        });
        b.on("POST", "app/cdn/switch/{lineId}", q -> {
            for (Map<String, Object> l : st.d.cdnLines) if (l.get("lineId").equals(q.s("lineId"))) {
                st.cdnLine = q.s("lineId");
                return st.cdnLine;
            }
            throw new Err(404, "线路不存在");
        });
        b.on("GET", "app/message/unread/count", q -> q.viewer() == null ? 0 : q.viewer().unread);
        b.on("GET", "app/home/badge", q -> {
            User u = q.viewer();
            int n = 0;
            if (u != null) {
                n = u.unread;
                for (Store.Coupon c : st.usable(u, "")) if (c.isNew) n++;
            }
            return m("badgeNum", n);
        });
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> pagedDramas(Req q, Map<String, String> f, String defaultOrder, int size) {
        if (f.getOrDefault("orderByColumn", "").isEmpty()) f.put("orderByColumn", defaultOrder);
        return q.dramaPage(q.st.filter(f), size);
    }

    private static List<Map<String, Object>> list(Req q, Map<String, String> f, String defaultOrder) {
        if (f.getOrDefault("orderByColumn", "").isEmpty()) f.put("orderByColumn", defaultOrder);
        return q.st.dramas(slice(q.st.filter(f), q.pageNum(), q.pageSize(30)), q.viewer());
    }

    /** A rank's dramas, narrowed by any other filter of the request (e.g. classId). */
    private static List<Drama> rankDramas(Store st, Req q) {
        Rank r = st.rankFor(q.s("rankId"), q.s("subjectId"));
        Map<String, String> f = q.all();
        f.remove("subjectId");
        f.put("orderByColumn", r.order);
        return st.filter(f);
    }

    /** The drama of an episode id, or 404. */
    static Drama series(Store st, String sid) {
        Drama x = st.dramaOfSeries(sid);
        if (x == null) throw new Err(404, "剧集不存在");
        return x;
    }

    static Drama drama(Store st, String id) {
        Drama x = st.drama(id);
        if (x == null) throw new Err(404, "剧不存在：" + id);
        return x;
    }

    private static Subject subject(Store st, String id) {
        for (Subject s : st.d.subjects) if (s.subjectId.equals(id)) return s;
        throw new Err(404, "专辑不存在：" + id);
    }

    private static List<Map<String, Object>> classes(Store st, boolean hostOnly, boolean withParent) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.d.classes) {
            if (hostOnly && !Boolean.TRUE.equals(c.get("host"))) continue;
            Map<String, Object> row = m("classId", c.get("classId"), "className", c.get("className"));
            if (withParent) row.put("parentId", c.get("parentId"));
            out.add(row);
        }
        return out;
    }

    /** Adds or removes the value; true when it is now present. */
    static <T> boolean toggle(java.util.Collection<T> set, T value) {
        if (set.remove(value)) return false;
        set.add(value);
        return true;
    }

    /** {parent or null, comment}; replies are searched one level down. */
    private static Comment[] find(Store st, String id) {
        for (Comment c : st.d.comments) {
            if (c.id.equals(id)) return new Comment[]{null, c};
            for (Comment r : c.replies) if (r.id.equals(id)) return new Comment[]{c, r};
        }
        throw new Err(404, "评论不存在");
    }

    private static Comment newComment(Store st, User u, String sid, String text) {
        Comment c = new Comment();
        c.id = st.next(); c.sid = sid; c.by = u.memberId; c.text = text; c.time = System.currentTimeMillis();
        c.likers = new java.util.HashSet<>();
        c.replies = new ArrayList<>();
        return c;
    }

    private static Map<String, Object> comment(Store st, Comment c, User viewer) {
        User by = st.user(c.by);
        List<Map<String, Object>> replies = new ArrayList<>();
        for (Comment r : c.replies) replies.add(comment(st, r, viewer));
        return m("commentId", c.id, "memberId", c.by, "userName", by == null ? "已注销用户" : by.userName,
                "avatar", by == null ? null : by.avatar, "memberIdentity", by == null ? 0 : Store.identity(by),
                "isForeverVip", by == null ? 0 : by.isForeverVip, "content", c.text, "createTime", Store.time(c.time),
                "likeCount", c.likers.size(), "isLink", viewer != null && c.likers.contains(viewer.memberId) ? 1 : 0,
                "replyNum", c.replies.size(), "replyList", replies, "dramaSeriesId", c.sid);
    }

    private static List<Map<String, Object>> notices(Store st) {
        List<Map<String, Object>> seeds = new ArrayList<>(st.d.notices);
        seeds.sort(Comparator.comparingLong(n -> ((Number) n.get("ago")).longValue()));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : seeds) out.add(m("noticeId", n.get("noticeId"), "noticeTitle", n.get("noticeTitle"),
                "noticeContent", n.get("noticeContent"), "createTime", ago(st, n)));
        return out;
    }

    private static Map<String, Object> article(Store st, String id) {
        for (Map<String, Object> a : st.d.articles) if (a.get("id").equals(id)) return a;
        throw new Err(404, "文章不存在");
    }

    private static Map<String, Object> article(Store st, Map<String, Object> a) {
        return m("id", a.get("id"), "title", a.get("title"), "content", a.get("content"), "coverImg", st.res("article/" + a.get("id") + ".png"),
                "shareNum", ((Number) a.get("shareNum")).intValue(), "createTime", ago(st, a), "type", a.get("type"));
    }

    /** The seed's "ago" (minutes before start) as a time string. */
    static String ago(Store st, Map<String, Object> seed) {
        return Store.time(st.started - ((Number) seed.get("ago")).longValue() * Store.MINUTE);
    }
}
