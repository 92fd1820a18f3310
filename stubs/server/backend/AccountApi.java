// Stand-in for the app's backend server (which cannot be had): sign-in (SMS, e-mail, password,
// open ids, device token), verification codes, the member profile, membership plans, coupons,
// prices, orders (always created unpaid: billing is a plain stand-in), bamboo beans and episode
// unlocking, all computed from the Store.
package backend;

import static backend.Store.m;

import backend.Backend.Err;
import backend.Backend.Req;
import backend.Store.Coupon;
import backend.Store.Drama;
import backend.Store.Order;
import backend.Store.User;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class AccountApi {
    private AccountApi() {}

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String PHONE = "1\\d{10}", EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    static void register(Backend b) {
        Store st = b.store;

        // ------------------------------------------------------------ captcha and codes
        b.on("GET", "app/captcha/image", q -> {
            String uuid = UUID.randomUUID().toString().replace("-", "");
            st.codes.put("captcha:" + uuid, String.format("%04d", RANDOM.nextInt(10_000)));
            return m("uuid", uuid, "img", Backend.PNG_BASE64);
        });
        b.on("GET", "app/captcha/check", q -> {
            q.need("account", "请输入账号");
            return q.need("captchaCode", "请输入验证码").equals(st.codes.get(q.s("account").trim()));
        });
        b.on("POST", "app/sms/code", q -> {
            String phone = q.s("phonenumber").trim();
            if (!phone.matches(PHONE)) throw new Err(500, "请输入正确的手机号");
            if (!q.s("uuid").isEmpty() && !st.codes.containsKey("captcha:" + q.s("uuid"))) throw new Err(500, "图形验证码已失效");
            issue(st, phone);
            return true;
        });
        b.on("POST", "app/email/code", q -> { issue(st, email(q)); return true; });
        b.on("POST", "app/email/captcha", q -> { issue(st, email(q)); return true; });
        b.on("POST", "app/sms/check", q -> {
            check(st, q.need("account", "请输入账号"), q.s("captchaCode"), false);
            return true;
        });

        // ------------------------------------------------------------ sign-in
        b.on("POST", "app/auth/sms", q -> codeLogin(st, q));
        b.on("POST", "app/auth/email", q -> codeLogin(st, q));
        b.on("POST", "app/auth/password", q -> {
            User u = st.userByAccount(q.need("account", "请输入账号").trim());
            if (u == null || u.password == null || !u.password.equals(q.s("password"))) throw new Err(500, "账号或密码错误");
            return m("token", st.issueToken(u));
        });
        b.on("POST", "app/auth/wx", q -> openIdLogin(st, q, true));
        b.on("POST", "app/auth/qq", q -> openIdLogin(st, q, false));
        b.on("POST", "app/auth/device", q -> m("token", st.issueToken(null)));
        b.on("POST", "app/auth/register", q -> {
            String account = account(q);
            if (st.userByAccount(account) != null) throw new Err(500, "该账号已注册");
            String password = password(q);
            check(st, account, q.s("code"), true);
            User u = st.newUser();
            if (account.contains("@")) u.email = account; else u.phonenumber = account;
            u.password = password;
            invited(st, u, q.s("inviteCode"));
            return true;
        });
        b.on("POST", "app/member/password", q -> {
            String account = account(q);
            User u = st.userByAccount(account);
            if (u == null) throw new Err(404, "账号不存在");
            String password = password(q);
            check(st, account, q.s("code"), true);
            u.password = password;
            return true;
        });

        // ------------------------------------------------------------ profile
        b.on("GET", "app/member/info", q -> st.userBean(q.user()));
        b.on("GET", "app/member/info/{memberId}", q -> {
            User u = st.user(q.s("memberId"));
            if (u == null) throw new Err(404, "用户不存在");
            Map<String, Object> out = st.userBean(u);
            if (q.viewer() != u) for (String key : new String[]{"phonenumber", "email", "bambooBeanBalance", "commissionBalance", "integralAmount"}) out.remove(key);
            return out;
        });
        b.on("PUT", "app/member/info", q -> {
            User u = q.user();
            if (q.form.containsKey("userName")) {
                String name = q.s("userName").trim();
                if (name.length() < 2 || name.length() > 12) throw new Err(500, "昵称需为2-12个字符");
                u.userName = name;
            }
            if (q.form.containsKey("sex")) u.sex = q.s("sex");
            if (q.form.containsKey("birthday")) u.birthday = q.s("birthday");
            if (q.form.containsKey("likeLabels")) u.likeLabels = q.s("likeLabels");
            if (!q.s("newPhonenumber").isEmpty()) {
                String phone = q.s("newPhonenumber");
                if (!phone.matches(PHONE)) throw new Err(500, "请输入正确的手机号");
                User other = st.userByAccount(phone);
                if (other != null && other != u) throw new Err(500, "该手机号已被使用");
                if (u.phonenumber != null) check(st, u.phonenumber, q.s("oldPhonenumberCode"), true);
                check(st, phone, q.s("newPhonenumberCode"), true);
                u.phonenumber = phone;
            }
            if (!q.s("email").isEmpty()) bindEmail(st, u, q.s("email"), q.s("emailCode"));
            return true;
        });
        b.on("PUT", "app/member/avatar", q -> {
            User u = q.user();
            String ossId = q.need("ossId", "请先上传头像");
            if (!st.files.containsKey(ossId)) throw new Err(404, "文件不存在");
            u.avatar = st.res("files/" + ossId);
            return true;
        });
        b.on("POST", "app/member/email/bind", q -> { bindEmail(st, q.user(), q.s("email"), q.s("captchaCode")); return true; });
        b.on("DELETE", "app/member/data", q -> {
            User u = q.user();
            st.d.users.remove(u);
            st.sessions.values().removeIf(u.memberId::equals);
            return true;
        });
        b.on("GET", "app/member/gold", q -> st.conf("profileGold"));
        b.on("GET", "app/member/check", q -> complete(q.user()));
        b.on("POST", "app/member/gold/receive", q -> {
            User u = q.user();
            if (u.isReceiveGold == 1) throw new Err(500, "奖励已领取");
            if (!complete(u)) throw new Err(500, "请先完善头像、性别和生日");
            u.isReceiveGold = 1;
            st.credit(u, "bamboo", true, "profile", st.confInt("profileGold"), "完善资料奖励");
            return true;
        });

        // ------------------------------------------------------------ membership time
        b.on("GET", "app/member/duration/free", q -> {
            User u = q.user();
            int identity = Store.identity(u);
            long until = identity == 3 ? u.svipUntil : identity == 2 ? u.vipUntil : u.freeUntil;
            String expiry = u.isForeverVip == 1 ? "2099-12-31 23:59:59" : until > System.currentTimeMillis() ? Store.time(until) : "";
            return m("memberIdentity", identity, "expiryTime", expiry);
        });
        b.on("GET", "app/ad/today-num", q -> m("viewNum", adViews(st, q.user()), "maxNum", st.confInt("adMax")));
        b.on("POST", "app/member/duration", q -> {
            User u = q.user();
            if (adViews(st, u) >= st.confInt("adMax")) throw new Err(500, "今日次数已用完");
            u.adViews++;
            u.freeUntil = Math.max(System.currentTimeMillis(), u.freeUntil) + 60 * Store.MINUTE;
            return true;
        });
        b.on("GET", "app/member/valid-time", q -> {
            User u = q.user();
            int identity = Store.identity(u);
            if (u.isForeverVip == 1) return m("validTime", null, "tips", "终身会员");
            if (identity < 2) return m("validTime", null, "tips", "开通会员，畅听全部会员剧");
            long until = identity == 3 ? u.svipUntil : u.vipUntil;
            long days = (until - System.currentTimeMillis() + Store.DAY_MS - 1) / Store.DAY_MS;
            return m("validTime", Store.time(until), "tips", (identity == 3 ? "SVIP" : "VIP") + "会员剩余" + days + "天");
        });
        b.on("GET", "app/member/equity", q -> st.d.equity);
        b.on("GET", "app/member/equity/list", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, String> e : st.d.equityList) out.add(m("icon", st.text(e.get("icon")), "name", e.get("name")));
            return out;
        });
        b.on("GET", "app/member/broadcast", q -> {
            List<String> out = new ArrayList<>();
            for (Order o : st.orders.values()) if (o.status == 1 && "vip".equals(o.kind)) {
                User u = st.user(o.memberId);
                out.add((u == null ? "用户" : u.userName) + " 开通了" + o.productName);
            }
            for (Map<String, Object> p : st.d.products) if (p.get("tip") != null) out.add(p.get("productName") + " " + p.get("tip") + " ￥" + p.get("price"));
            return out;
        });

        // ------------------------------------------------------------ plans, coupons, prices
        b.on("GET", "app/vip/product/list", q -> {
            User v = q.viewer();
            List<Map<String, Object>> out = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Map<String, Object> p : st.d.products) {
                if (!q.s("productClass").isEmpty() && !q.s("productClass").equals(p.get("productClass"))) continue;
                String id = (String) p.get("productId");
                List<Map<String, Object>> coupons = new ArrayList<>();
                if (v != null) for (Coupon c : st.usable(v, id)) coupons.add(st.coupon(c, id));
                long hours = p.get("activityHours") == null ? 0 : ((Number) p.get("activityHours")).longValue();
                boolean selected = Boolean.TRUE.equals(p.get("selected"));
                out.add(m("productId", id, "productName", p.get("productName"), "productClass", p.get("productClass"),
                        "price", p.get("price"), "originalPrice", p.get("originalPrice"),
                        "addDuration", ((Number) p.get("addDuration")).intValue(), "tip", p.get("tip"), "updateDate", p.get("updateDate"),
                        "selected", selected, "isChoose", selected, "couponListVo", coupons,
                        "activityEndsAt", hours > 0 ? st.started + hours * 3_600_000L : 0L, "serverNow", hours > 0 ? now : 0L));
            }
            return out;
        });
        b.on("GET", "app/coupon/select", q -> {
            List<Coupon> usable = st.usable(q.user(), q.s("productId"));
            if (usable.isEmpty()) return m("key", "", "couponName", null, "price", "0", "isAllowUse", false);
            return st.coupon(usable.get(0), q.s("productId"));
        });
        b.on("GET", "app/coupon/log/list", q -> {
            User u = q.user();
            List<Coupon> all = new ArrayList<>();
            for (Coupon c : u.coupons) {
                if (!q.s("state").isEmpty() && !q.s("state").equals(Store.couponState(c))) continue;
                if (!q.s("productId").isEmpty() && !c.productIds.contains(q.s("productId"))) continue;
                all.add(c);
            }
            Comparator<Coupon> order = q.s("orderByColumn").contains("price")
                    ? Comparator.comparingDouble(c -> Double.parseDouble(c.price)) : Comparator.comparingLong(c -> c.end);
            all.sort("asc".equalsIgnoreCase(q.s("isAs")) ? order : order.reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Coupon c : all) rows.add(st.coupon(c, q.s("productId")));
            return q.page(rows, q.pageSize(99));
        });
        b.on("GET", "app/coupon/alert", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Coupon c : st.usable(q.user(), "")) if (!c.alerted) { c.alerted = true; out.add(st.coupon(c, "")); }
            return out;
        });
        b.on("GET", "app/coupon/alert/new", q -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Coupon c : st.usable(q.user(), "")) if (c.isNew) { c.isNew = false; out.add(st.coupon(c, "")); }
            return out;
        });
        b.on("GET", "app/product/preferential-price/{productId}", q -> {
            List<Coupon> usable = q.viewer() == null ? List.of() : st.usable(q.viewer(), q.s("productId"));
            return price(st, q.s("productId"), usable.isEmpty() ? null : usable.get(0));
        });
        b.on("GET", "app/product/preferential-price/v2", q ->
                price(st, q.s("productId"), coupon(st, q.viewer(), q.s("productId"), q.s("couponKey"))));

        // ------------------------------------------------------------ payment (unpaid stand-in)
        b.on("GET", "app/pay/channel", q -> st.d.payChannels);
        b.on("GET", "app/pay/channel/v2", q -> st.d.payChannels);
        b.on("GET", "app/pay/config", q -> m("notice", st.conf("payNotice")));
        b.on("GET", "app/pay/wx/config", q -> m("appId", st.conf("wxAppId"), "userName", st.conf("wxUserName"),
                "path", st.conf("wxPath"), "miniprogramType", 0));
        b.on("POST", "app/vip/order", q -> {
            User u = q.user();
            Map<String, Object> p = st.product(q.need("productId", "请选择套餐"));
            if (p == null) throw new Err(404, "套餐不存在");
            Coupon c = coupon(st, u, q.s("productId"), q.s("key"));
            double price = Double.parseDouble((String) p.get("price")) - (c == null ? 0 : Double.parseDouble(c.price));
            return orderBean(st, newOrder(st, q, u, "vip", q.s("productId"), (String) p.get("productName"), price, c));
        });
        b.on("POST", "app/vip/order/code", q -> {
            User u = q.user();
            Map<String, Object> p = st.product(q.need("productId", "请选择套餐"));
            if (p == null) throw new Err(404, "套餐不存在");
            q.form.put("payMethod", "wxpay");
            return orderBean(st, newOrder(st, q, u, "vip", q.s("productId"), (String) p.get("productName"),
                    Double.parseDouble((String) p.get("price")), null));
        });
        b.on("GET", "app/vip/order/list", q -> {
            User u = q.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Order o : st.orders.values()) {
                if (!"vip".equals(o.kind) || !o.memberId.equals(u.memberId)) continue;
                if (!q.s("paySuccessEvent").isEmpty() && o.status != 1) continue;
                if ("1".equals(q.s("isCompleteAgainBuy")) && (o.status != 1 || !boughtBefore(st, o))) continue;
                out.add(m("orderNo", o.orderNo, "productName", o.productName, "payPrice", o.price, "status", o.status, "createTime", Store.time(o.time)));
            }
            out.sort(Comparator.comparing((Map<String, Object> x) -> (String) x.get("createTime")).reversed());
            return out;
        });
        b.on("GET", "app/vip/order/{orderNo}", q -> orderBean(st, ownOrder(st, q, "vip")));
        b.on("GET", "app/bamboo/list", q -> st.d.bambooPackages);
        b.on("GET", "app/bamboo/notice", q -> st.conf("bambooNotice"));
        b.on("POST", "app/bamboo/order", q -> {
            User u = q.user();
            Map<String, Object> pack = null;
            for (Map<String, Object> x : st.d.bambooPackages) if (x.get("bambooBeanId").equals(q.s("bambooBeanId"))) pack = x;
            if (pack == null) throw new Err(404, "充值档位不存在");
            return orderBean(st, newOrder(st, q, u, "bamboo", q.s("bambooBeanId"), pack.get("bambooBeanNum") + "竹豆",
                    Double.parseDouble((String) pack.get("price")), null));
        });
        b.on("GET", "app/bamboo/order/{orderNo}", q -> orderBean(st, ownOrder(st, q, "bamboo")));
        b.on("POST", "app/bamboo/exchange/commission", q -> {
            User u = q.user();
            double amount = number(q.s("commissionAmount"));
            double balance = Double.parseDouble(u.commission);
            if (amount <= 0 || amount > balance) throw new Err(500, "可兑换佣金不足");
            u.commission = Store.money(balance - amount);
            st.credit(u, "bamboo", true, "commission", (int) Math.round(amount * 10), "佣金兑换竹豆");
            return true;
        });
        b.on("POST", "app/integral/exchange", q -> {
            User u = q.user();
            String request = q.need("clientRequestId", "缺少请求编号");
            if (st.usedRequests.contains(u.memberId + ":" + request)) return true;
            int amount = (int) number(q.s("integralAmount"));
            if (amount <= 0 || amount % 10 != 0) throw new Err(500, "兑换积分需为10的整数倍");
            if (amount > u.integral) throw new Err(500, "积分不足");
            st.usedRequests.add(u.memberId + ":" + request);
            st.credit(u, "integral", false, "exchange", amount, "积分兑换竹豆");
            st.credit(u, "bamboo", true, "exchange", amount / 10, "积分兑换竹豆");
            return true;
        });

        // ------------------------------------------------------------ episodes bought with bamboo
        b.on("GET", "app/drama/buy-price", q -> {
            String sid = q.s("dramaSeriesId");
            Drama x = ContentApi.series(st, sid);
            int locked = 0;
            for (int n = 1; n <= x.eps; n++) if (!st.allowed(x, n, q.viewer())) locked++;
            int num = Math.max(1, Math.min(q.i("num", 1), Math.max(1, locked)));
            return m("price", String.valueOf(num * st.confInt("episodePrice")), "remainNum", locked);
        });
        b.on("POST", "app/drama/unlock", q -> {
            User u = q.user();
            String sid = q.s("dramaSeriesId");
            Drama x = ContentApi.series(st, sid);
            if (st.allowed(x, Integer.parseInt(sid.substring(4)), u)) throw new Err(500, "该集已可收听，无需解锁");
            int price = st.confInt("episodePrice");
            if (u.bamboo < price) throw new Err(500, "竹豆不足");
            st.credit(u, "bamboo", false, "unlock", price, "解锁《" + x.name + "》第" + Integer.parseInt(sid.substring(4)) + "集");
            u.unlocked.add(sid);
            return true;
        });
        b.on("POST", "app/drama/order", q -> {
            User u = q.user();
            String sid = q.s("dramaSeriesId");
            Drama x = ContentApi.series(st, sid);
            Order o = newOrder(st, q, u, "drama", sid, x.name + " 第" + Integer.parseInt(sid.substring(4)) + "集",
                    st.confInt("episodePrice") / 10.0, null);
            return m("orderNo", o.orderNo, "price", o.price);
        });
        b.on("GET", "app/drama/purchased/v2/list", q -> {
            User u = q.user();
            List<Map<String, Object>> all = new ArrayList<>();
            for (Drama x : st.d.dramas) {
                String last = null;
                for (Store.Entry e : u.ledger) if ("unlock".equals(e.sourceType) && e.remark.contains("《" + x.name + "》")) last = Store.time(e.time);
                boolean any = false;
                for (String sid : u.unlocked) any |= sid.startsWith(x.id);
                if (any) all.add(m("dramaId", x.id, "name", x.name, "coverImgUrl", st.res("cover/" + x.id + ".png"), "createTime", last));
            }
            return q.page(all, q.pageSize(16));
        });

        // ------------------------------------------------------------ invites
        b.on("GET", "app/invite/member-duration", q -> st.confInt("inviteDays"));
        b.on("GET", "app/invite/invited-duration", q -> st.confInt("invitedDays"));
        b.on("GET", "app/invite/image", q -> st.conf("inviteImage").replace("{inviteCode}", q.user().inviteCode));
    }

    // ---------------------------------------------------------------- helpers

    private static void issue(Store st, String account) {
        st.codes.put(account, String.format("%06d", RANDOM.nextInt(1_000_000)));
    }

    /** The issued code must match; consume drops it so it works once. */
    private static void check(Store st, String account, String code, boolean consume) {
        String issued = st.codes.get(account);
        if (issued == null) throw new Err(500, "请先获取验证码");
        if (!issued.equals(code == null ? "" : code.trim())) throw new Err(500, "验证码错误");
        if (consume) st.codes.remove(account);
    }

    private static String email(Req q) {
        String email = q.s("email").trim();
        if (!email.matches(EMAIL)) throw new Err(500, "请输入正确的邮箱");
        return email;
    }

    /** The phone number, or the e-mail when no phone number is given. */
    private static String account(Req q) {
        String phone = q.s("phonenumber").trim();
        if (!phone.isEmpty()) {
            if (!phone.matches(PHONE)) throw new Err(500, "请输入正确的手机号");
            return phone;
        }
        return email(q);
    }

    private static String password(Req q) {
        String password = q.s("password");
        if (password.length() < 6 || password.length() > 20) throw new Err(500, "密码需为6-20位");
        return password;
    }

    private static Map<String, Object> codeLogin(Store st, Req q) {
        String account = account(q);
        check(st, account, q.s("code"), true);
        User u = st.userByAccount(account);
        if (u == null) {
            u = st.newUser();
            if (account.contains("@")) u.email = account; else u.phonenumber = account;
            invited(st, u, q.s("inviteCode"));
        }
        if (!q.s("wxOpenid").isEmpty()) u.wxOpenid = q.s("wxOpenid");
        if (!q.s("qqOpenid").isEmpty()) u.qqOpenid = q.s("qqOpenid");
        return m("token", st.issueToken(u));
    }

    private static Map<String, Object> openIdLogin(Store st, Req q, boolean wx) {
        String openId = q.need("openId", "缺少openId");
        for (User u : st.d.users) if (openId.equals(wx ? u.wxOpenid : u.qqOpenid)) return m("token", st.issueToken(u));
        User u = st.newUser();
        if (wx) u.wxOpenid = openId; else u.qqOpenid = openId;
        return m("token", st.issueToken(u));
    }

    /** A new account with a valid invite code gives both sides membership days. */
    private static void invited(Store st, User u, String inviteCode) {
        if (inviteCode == null || inviteCode.isEmpty()) return;
        for (User inviter : st.d.users) if (inviter != u && inviteCode.equalsIgnoreCase(inviter.inviteCode)) {
            long now = System.currentTimeMillis();
            inviter.vipUntil = Math.max(now, inviter.vipUntil) + st.confInt("inviteDays") * Store.DAY_MS;
            u.vipUntil = Math.max(now, u.vipUntil) + st.confInt("invitedDays") * Store.DAY_MS;
        }
    }

    private static void bindEmail(Store st, User u, String email, String code) {
        if (!email.matches(EMAIL)) throw new Err(500, "请输入正确的邮箱");
        User other = st.userByAccount(email);
        if (other != null && other != u) throw new Err(500, "该邮箱已被绑定");
        check(st, email, code, true);
        u.email = email;
    }

    private static boolean complete(User u) {
        return u.avatar != null && u.sex != null && !u.sex.isEmpty() && u.birthday != null && !u.birthday.isEmpty();
    }

    private static int adViews(Store st, User u) {
        String today = Store.today().format(Store.DAY);
        if (!today.equals(u.adDay)) { u.adDay = today; u.adViews = 0; }
        return u.adViews;
    }

    private static double number(String text) {
        try { return Double.parseDouble(text.trim()); } catch (RuntimeException e) { throw new Err(500, "金额格式不正确"); }
    }

    /** The user's coupon of that key, usable on the product; null for an empty key. */
    private static Coupon coupon(Store st, User u, String productId, String key) {
        if (key == null || key.isEmpty()) return null;
        if (u != null) for (Coupon c : st.usable(u, productId)) if (c.key.equals(key)) return c;
        throw new Err(500, "优惠券不可用");
    }

    /** Ten bamboo beans per yuan. */
    private static Map<String, Object> price(Store st, String productId, Coupon c) {
        Map<String, Object> p = st.product(productId);
        if (p == null) throw new Err(404, "套餐不存在");
        double full = Double.parseDouble((String) p.get("price"));
        double off = c == null ? 0 : Math.min(full, Double.parseDouble(c.price));
        long beans = Math.round((full - off) * 10), offBeans = Math.round(off * 10);
        return m("productId", productId, "payPrice", Store.money(full - off), "preferentialPrice", off,
                "preferentialPriceStr", off > 0 ? "已优惠￥" + Store.money(off) : "", "payBambooBean", String.valueOf(beans),
                "preferentialBambooBeanStr", off > 0 ? "已优惠" + offBeans + "竹豆" : "", "couponKey", c == null ? "" : c.key);
    }

    private static Order newOrder(Store st, Req q, User u, String kind, String productId, String name, double price, Coupon c) {
        // An episode order (app/drama/order) names no pay method; the others must name a known one.
        String method = q.s("payMethod");
        if (!"drama".equals(kind) && !method.equals("alipay") && !method.equals("wxpay") && !method.startsWith("zhudou")) {
            throw new Err(500, "不支持的支付方式");
        }
        String channel = q.s("payChannel");
        if (!channel.isEmpty() && !channel(st, channel)) throw new Err(500, "支付通道不可用");
        Order o = new Order();
        o.orderNo = kind.substring(0, 1).toUpperCase() + System.currentTimeMillis() + st.next();
        o.kind = kind; o.productId = productId; o.productName = name; o.payMethod = method; o.payChannel = channel;
        o.couponKey = c == null ? null : c.key; o.memberId = u.memberId; o.price = Store.money(price);
        o.time = System.currentTimeMillis();
        st.orders.put(o.orderNo, o);
        return o;
    }

    private static Order ownOrder(Store st, Req q, String kind) {
        Order o = st.orders.get(q.s("orderNo"));
        if (o == null || !kind.equals(o.kind) || !o.memberId.equals(q.user().memberId)) throw new Err(404, "订单不存在");
        return o;
    }

    @SuppressWarnings("unchecked")
    private static boolean channel(Store st, String id) {
        for (Object list : st.d.payChannels.values()) {
            for (Map<String, Object> c : (List<Map<String, Object>>) list) if (id.equals(c.get("channelId"))) return true;
        }
        return false;
    }

    private static Map<String, Object> orderBean(Store st, Order o) {
        boolean wx = "wxpay".equals(o.payMethod);
        return m("orderNo", o.orderNo, "status", o.status, "payUrl", wx ? null : st.res("pay/" + o.orderNo + ".html"),
                "invokeParams", wx ? m("codeUrl", "weixin://wxpay/bizpayurl?pr=" + o.orderNo) : null,
                "payPrice", o.price, "productName", o.productName);
    }

    private static boolean boughtBefore(Store st, Order o) {
        for (Order other : st.orders.values()) {
            if (other != o && other.status == 1 && other.memberId.equals(o.memberId) && other.productId.equals(o.productId)
                    && other.time < o.time) return true;
        }
        return false;
    }
}
