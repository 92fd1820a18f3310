// Stand-in for the app's backend server (which cannot be had): daily sign-in with its 7-day cycle,
// the points and bamboo ledgers, the points shop and its orders, addresses, exchange cards,
// feedback, file upload, beta applications and the behaviour log, all computed from the Store.
package backend;

import static backend.Store.m;

import backend.Backend.Err;
import backend.Backend.Req;
import backend.Store.Entry;
import backend.Store.Feedback;
import backend.Store.User;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class WelfareApi {
    private WelfareApi() {}

    static void register(Backend b) {
        Store st = b.store;

        // ------------------------------------------------------------ daily sign-in (Beijing days)
        // Rows: today, yesterday (repairable when unsigned), then the next five days of the cycle.
        b.on("GET", "app/sign/list", q -> {
            User u = q.user();
            LocalDate today = Store.today();
            boolean signedToday = signed(u, today);
            int before = streak(u, today.minusDays(1));
            String dayNum = String.valueOf(signedToday ? before + 1 : before);
            List<Map<String, Object>> rows = new ArrayList<>();
            rows.add(signRow(st, u, today, before, signedToday, false, dayNum));
            LocalDate yesterday = today.minusDays(1);
            boolean signedYesterday = signed(u, yesterday);
            rows.add(signRow(st, u, yesterday, streak(u, today.minusDays(2)), signedYesterday, !signedYesterday, dayNum));
            for (int k = 1; k <= 5; k++) rows.add(signRow(st, u, today.plusDays(k), before + k, false, false, dayNum));
            return rows;
        });
        b.on("POST", "app/sign", q -> {
            User u = q.user();
            LocalDate today = Store.today();
            if (signed(u, today)) throw new Err(500, "今天已经签到过了，明天再来吧");
            reward(st, u, today, streak(u, today.minusDays(1)), "签到奖励");
            return true;
        });
        b.on("POST", "app/sign/repair", q -> {
            User u = q.user();
            LocalDate yesterday = Store.today().minusDays(1);
            if (signed(u, yesterday)) throw new Err(500, "昨天已签到，无需补签");
            reward(st, u, yesterday, streak(u, yesterday.minusDays(1)), "补签奖励");
            return true;
        });

        // ------------------------------------------------------------ ledgers
        b.on("GET", "app/integral/log/list", q -> {
            boolean signBamboo = "sign_bamboo".equals(q.s("ledger"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Entry e : entries(q.user(), signBamboo ? "bamboo" : "integral", q.s("incomeType"), signBamboo ? "sign" : q.s("sourceType"))) {
                rows.add(m("amount", String.valueOf(e.amount), "remark", e.remark, "createTime", Store.time(e.time),
                        "incomeType", e.incomeType, "sourceType", e.sourceType));
            }
            return q.page(rows, q.pageSize(10));
        });
        b.on("GET", "app/bamboo/log/list", q -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Entry e : entries(q.user(), "bamboo", q.s("incomeType"), q.s("sourceType"))) {
                rows.add(m("amount", String.valueOf(e.amount), "incomeType", e.incomeType, "remark", e.remark, "createTime", Store.time(e.time)));
            }
            return q.page(rows, q.pageSize(12));
        });
        b.on("GET", "app/integral/amount", q -> m("integralAmount", String.valueOf(q.user().integral)));
        b.on("GET", "app/welfare/img1", q -> st.conf("welfareImg1"));
        b.on("GET", "app/welfare/img2", q -> st.conf("welfareImg2"));

        // ------------------------------------------------------------ points shop
        b.on("GET", "app/integral/product/list", q -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> p : st.d.integralProducts) all.add(shopProduct(st, p));
            return q.page(all, q.pageSize(10));
        });
        b.on("GET", "app/integral/product/{productId}", q -> shopProduct(st, shopProduct(st, q.s("productId"))));
        b.on("GET", "app/integral/banner/list", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> x : st.d.banners) out.add(m("bannerId", x.get("bannerId"), "imgUrl", st.text((String) x.get("imgUrl")), "linkUrl", x.get("linkUrl")));
            return out;
        });
        b.on("POST", "app/integral/order", q -> {
            User u = q.user();
            Map<String, Object> p = shopProduct(st, q.s("productId"));
            int num = q.i("productNum", 0);
            int stock = ((Number) p.get("stock")).intValue();
            if (num < 1) throw new Err(500, "请选择兑换数量");
            if (num > stock) throw new Err(500, "库存不足");
            int cost = Integer.parseInt((String) p.get("integralPrice")) * num;
            if (cost > u.integral) throw new Err(500, "积分不足");
            boolean virtual = p.get("vipDays") != null || p.get("bamboo") != null;
            if (!virtual && address(u, q.s("addrId")) == null) throw new Err(500, "请选择收货地址");
            p.put("stock", (long) (stock - num));
            st.credit(u, "integral", false, "shop", cost, "兑换" + p.get("productName") + "x" + num);
            if (p.get("vipDays") != null) {
                long now = System.currentTimeMillis();
                u.vipUntil = Math.max(now, u.vipUntil) + ((Number) p.get("vipDays")).longValue() * num * Store.DAY_MS;
            }
            if (p.get("bamboo") != null) st.credit(u, "bamboo", true, "shop", ((Number) p.get("bamboo")).intValue() * num, "积分商城兑换");
            u.shopOrders.add(m("id", st.next(), "productId", p.get("productId"), "productName", p.get("productName"),
                    "productNum", num, "state", virtual ? "1" : "0", "createTime", Store.now(), "addrId", q.s("addrId"),
                    "phonenumber", q.s("phonenumber")));
            return true;
        });
        b.on("GET", "app/integral/order/list", q -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> o : q.user().shopOrders) if (q.s("state").isEmpty() || q.s("state").equals(o.get("state"))) all.add(o);
            all.sort(Comparator.comparingLong((Map<String, Object> o) -> Long.parseLong((String) o.get("id"))).reversed());
            return q.page(all, q.pageSize(10));
        });
        b.on("GET", "app/integral/order/{id}", q -> {
            for (Map<String, Object> o : q.user().shopOrders) if (o.get("id").equals(q.s("id"))) return o;
            throw new Err(404, "订单不存在");
        });

        // ------------------------------------------------------------ addresses
        b.on("GET", "app/address/list", q -> {
            List<Map<String, String>> out = new ArrayList<>(q.user().addresses);
            out.sort(Comparator.comparing((Map<String, String> a) -> a.get("isDefault")).reversed());
            return out;
        });
        b.on("GET", "app/address/{addrId}", q -> {
            Map<String, String> a = address(q.user(), q.s("addrId"));
            if (a == null) throw new Err(404, "地址不存在");
            return a;
        });
        b.on("POST", "app/address", q -> {
            User u = q.user();
            Map<String, String> a = new HashMap<>();
            a.put("addrId", st.next());
            fillAddress(u, a, q);
            u.addresses.add(a);
            if (u.addresses.size() == 1) a.put("isDefault", "1");
            return true;
        });
        b.on("PUT", "app/address", q -> {
            User u = q.user();
            Map<String, String> a = address(u, q.s("addrId"));
            if (a == null) throw new Err(404, "地址不存在");
            fillAddress(u, a, q);
            return true;
        });
        b.on("DELETE", "app/address", q -> {
            User u = q.user();
            Map<String, String> a = address(u, q.s("addrId"));
            if (a == null) throw new Err(404, "地址不存在");
            u.addresses.remove(a);
            if ("1".equals(a.get("isDefault")) && !u.addresses.isEmpty()) u.addresses.get(0).put("isDefault", "1");
            return true;
        });

        // ------------------------------------------------------------ exchange cards
        b.on("GET", "app/exchange/rule", q -> st.conf("exchangeRule"));
        b.on("GET", "app/exchange/query", q -> {
            Map<String, Object> card = card(st, q.s("cardKey"));
            return card.get("vipDays") != null ? "可兑换" + ((Number) card.get("vipDays")).intValue() + "天VIP会员"
                    : "可兑换" + ((Number) card.get("bamboo")).intValue() + "竹豆";
        });
        b.on("POST", "app/exchange", q -> {
            User u = q.user();
            Map<String, Object> card = card(st, q.s("cardKey"));
            card.put("used", true);
            if (card.get("vipDays") != null) {
                u.vipUntil = Math.max(System.currentTimeMillis(), u.vipUntil) + ((Number) card.get("vipDays")).longValue() * Store.DAY_MS;
            } else {
                st.credit(u, "bamboo", true, "card", ((Number) card.get("bamboo")).intValue(), "卡密兑换");
            }
            return true;
        });

        // ------------------------------------------------------------ feedback and upload
        b.on("GET", "app/feedback/class/list", q -> st.d.feedbackClasses);
        b.on("GET", "app/feedback/list", q -> {
            List<Map<String, Object>> all = new ArrayList<>();
            List<Feedback> sorted = new ArrayList<>(q.user().feedback);
            sorted.sort(Comparator.comparingLong((Feedback f) -> f.time).reversed());
            for (Feedback f : sorted) all.add(feedback(f));
            return q.page(all, q.pageSize(10));
        });
        b.on("GET", "app/feedback/detail/{id}", q -> feedback(feedback(q.user(), q.s("id"))));
        b.on("POST", "app/feedback", q -> {
            User u = q.user();
            boolean known = false;
            for (Map<String, Object> c : st.d.feedbackClasses) known |= c.get("id").equals(q.s("problemClass"));
            if (!known) throw new Err(500, "请选择问题类型");
            Feedback f = new Feedback();
            f.id = st.next(); f.problemClass = q.s("problemClass"); f.detailContent = q.need("detailContent", "请描述问题");
            f.fileType = q.s("fileType"); f.ossIds = q.s("ossIds"); f.time = System.currentTimeMillis();
            u.feedback.add(f);
            return true;
        });
        b.on("POST", "app/feedback/reply", q -> {
            Feedback f = feedback(q.user(), q.s("id"));
            String more = q.s("replyContent");
            if (more.isEmpty() && q.s("ossIds").isEmpty()) throw new Err(500, "请输入补充内容");
            if (!more.isEmpty()) f.detailContent = f.detailContent + "\n补充：" + more;
            if (!q.s("ossIds").isEmpty()) f.ossIds = (f.ossIds == null || f.ossIds.isEmpty() ? "" : f.ossIds + ",") + q.s("ossIds");
            return true;
        });
        b.on("DELETE", "app/feedback/{id}", q -> {
            User u = q.user();
            u.feedback.remove(feedback(u, q.s("id")));
            return true;
        });
        b.on("POST", "app/file/upload", q -> {
            q.user();
            byte[] file = filePart(q);
            if (file.length == 0) throw new Err(500, "文件为空");
            String ossId = st.next();
            st.files.put(ossId, file);
            return m("ossId", ossId, "url", st.res("files/" + ossId));
        });

        // ------------------------------------------------------------ beta and behaviour log
        b.on("POST", "app/beta/apply", q -> {
            String key = q.user().memberId + ":" + q.need("moduleId", "缺少模块");
            if (!st.betaApplied.add(key)) throw new Err(500, "已提交过申请");
            return true;
        });
        b.on("POST", "app/behavior/log", q -> {
            Map<String, String> entry = new HashMap<>(q.form);
            User v = q.viewer();
            entry.put("memberId", v == null ? "" : v.memberId);
            st.behaviorLog.add(entry);
            return true;
        });
    }

    // ---------------------------------------------------------------- sign helpers

    private static boolean signed(User u, LocalDate day) { return u.signDays.contains(day.format(Store.DAY)); }

    /** Consecutive signed days ending on the given day. */
    private static int streak(User u, LocalDate end) {
        int n = 0;
        while (signed(u, end.minusDays(n))) n++;
        return n;
    }

    /** A day whose preceding streak is {@code before} days takes cycle position before % 7. */
    private static Map<String, Object> signRule(Store st, int before) { return st.d.signRules.get(before % st.d.signRules.size()); }

    /** A signed day shows what it earned; other days the reward of their cycle position. */
    private static Map<String, Object> signRow(Store st, User u, LocalDate day, int before, boolean isSign, boolean isRepair, String dayNum) {
        Map<String, Object> rule = signRule(st, before);
        Integer earned = u.signRewards.get(day.format(Store.DAY));
        return m("signDate", day.format(Store.DAY), "isSign", isSign, "isRepair", isRepair,
                "integralNum", String.valueOf(earned != null ? earned : ((Number) rule.get("integralNum")).intValue()),
                "rewardCurrency", rule.get("rewardCurrency"), "dayNum", dayNum, "dayIndex", before % st.d.signRules.size() + 1);
    }

    private static void reward(Store st, User u, LocalDate day, int before, String remark) {
        Map<String, Object> rule = signRule(st, before);
        u.signDays.add(day.format(Store.DAY));
        int amount = ((Number) rule.get("integralNum")).intValue();
        u.signRewards.put(day.format(Store.DAY), amount);
        st.credit(u, "integral".equals(rule.get("rewardCurrency")) ? "integral" : "bamboo", true, "sign", amount,
                remark + "（第" + (before % st.d.signRules.size() + 1) + "天）");
    }

    private static List<Entry> entries(User u, String ledger, String incomeType, String sourceType) {
        List<Entry> out = new ArrayList<>();
        for (Entry e : u.ledger) {
            if (!e.ledger.equals(ledger)) continue;
            if (incomeType != null && !incomeType.isEmpty() && !incomeType.equals(e.incomeType)) continue;
            if (sourceType != null && !sourceType.isEmpty() && !sourceType.equals(e.sourceType)) continue;
            out.add(e);
        }
        out.sort(Comparator.comparingLong((Entry e) -> e.time).reversed());
        return out;
    }

    // ---------------------------------------------------------------- other helpers

    private static Map<String, Object> shopProduct(Store st, String id) {
        for (Map<String, Object> p : st.d.integralProducts) if (p.get("productId").equals(id)) return p;
        throw new Err(404, "商品不存在");
    }

    private static Map<String, Object> shopProduct(Store st, Map<String, Object> p) {
        return m("productId", p.get("productId"), "productName", p.get("productName"), "productImg", st.text((String) p.get("productImg")),
                "integralPrice", p.get("integralPrice"), "stock", ((Number) p.get("stock")).intValue());
    }

    private static Map<String, String> address(User u, String addrId) {
        for (Map<String, String> a : u.addresses) if (a.get("addrId").equals(addrId)) return a;
        return null;
    }

    private static void fillAddress(User u, Map<String, String> a, Req q) {
        for (String key : new String[]{"province", "city", "area", "detailAddr", "fullName", "phonenumber"}) {
            String v = q.s(key).trim();
            if (v.isEmpty() && a.get(key) == null) throw new Err(500, "请填写完整的收货信息");
            if (!v.isEmpty()) a.put(key, v);
        }
        if (!a.get("phonenumber").matches("1\\d{10}")) throw new Err(500, "请输入正确的手机号");
        boolean makeDefault = "1".equals(q.s("isDefault"));
        if (makeDefault) for (Map<String, String> other : u.addresses) other.put("isDefault", "0");
        a.put("isDefault", makeDefault ? "1" : a.getOrDefault("isDefault", "0"));
    }

    private static Map<String, Object> card(Store st, String key) {
        for (Map<String, Object> c : st.d.cards) if (c.get("cardKey").equals(key.trim())) {
            if (Boolean.TRUE.equals(c.get("used"))) throw new Err(500, "该卡密已被使用");
            return c;
        }
        throw new Err(404, "卡密不存在");
    }

    private static Feedback feedback(User u, String id) {
        for (Feedback f : u.feedback) if (f.id.equals(id)) return f;
        throw new Err(404, "反馈不存在");
    }

    private static Map<String, Object> feedback(Feedback f) {
        return m("id", f.id, "problemClass", f.problemClass, "detailContent", f.detailContent, "replyContent", f.replyContent,
                "createTime", Store.time(f.time), "ossIds", f.ossIds);
    }

    /** The bytes of the first part of a multipart/form-data body. */
    private static byte[] filePart(Req q) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(q.header("Content-Type")));
        if (!boundary.find()) throw new Err(500, "请以multipart/form-data上传");
        String body = new String(q.body, StandardCharsets.ISO_8859_1), delimiter = "--" + boundary.group(1);
        int part = body.indexOf(delimiter);
        int start = part < 0 ? -1 : body.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : body.indexOf("\r\n" + delimiter, start + 4);
        if (end < 0) throw new Err(500, "上传内容不完整");
        return Arrays.copyOfRange(q.body, start + 4, end);
    }
}
