// Test-only: the payment that the billing stand-in never makes. Marks an order paid and grants
// what it bought (the plan, the bamboo beans or the episode), so a test can watch the app see it.
package backend;

import backend.Store.Coupon;
import backend.Store.Order;
import backend.Store.User;

import java.util.Map;

public final class Billing {
    private Billing() {}

    public static void markPaid(Backend backend, String orderNo) {
        Store st = backend.store;
        synchronized (st) {
            Order o = st.orders.get(orderNo);
            if (o == null) throw new IllegalArgumentException("no such order: " + orderNo);
            if (o.status == 1) return;
            o.status = 1;
            User u = st.user(o.memberId);
            if (u == null) return;
            long now = System.currentTimeMillis();
            if ("vip".equals(o.kind)) {
                Map<String, Object> p = st.product(o.productId);
                long add = ((Number) p.get("addDuration")).longValue() * Store.DAY_MS;
                if ("1".equals(p.get("productClass"))) u.svipUntil = Math.max(now, u.svipUntil) + add;
                else u.vipUntil = Math.max(now, u.vipUntil) + add;
                for (Coupon c : u.coupons) if (c.key.equals(o.couponKey)) c.used = true;
            } else if ("bamboo".equals(o.kind)) {
                for (Map<String, Object> x : st.d.bambooPackages) if (x.get("bambooBeanId").equals(o.productId)) {
                    st.credit(u, "bamboo", true, "recharge", Integer.parseInt((String) x.get("bambooBeanNum")), "充值竹豆");
                }
            } else if ("drama".equals(o.kind)) {
                u.unlocked.add(o.productId);
            }
        }
    }
}
