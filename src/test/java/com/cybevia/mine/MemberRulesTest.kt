package com.cybevia.mine

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.cybevia.AppTest
import com.cybevia.R
import com.cybevia.bean.CouponBean
import com.cybevia.bean.PreferentialPriceBean
import com.cybevia.bean.VipProductBean
import com.cybevia.owner.MemberText
import com.cybevia.owner.MemberUi
import com.cybevia.owner.PricePreviewUi
import com.cybevia.ui.adapter.VipBuyAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules of the my page and the purchase screen: expiry text, offer countdown, plan prices, price preview match. */
class MemberRulesTest : AppTest() {
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun memberTextFormatsExpiries() {
        assertEquals("", MemberText.format(null))
        // Zoned times are shown as the Shanghai date; times without a zone are read as +08:00.
        assertEquals("VIP会员：2024-05-02 到期", MemberText.format("VIP会员：2024-05-01T16:30:00Z 到期"))
        assertEquals("2024-06-01 到期", MemberText.format("到期时间2024-06-01 23:30"))
        assertEquals("终身会员", MemberText.format("到期时间2099-12-31 23:59:59"))
        assertEquals("2024-13-45", MemberText.format("2024-13-45 10:00:00"))
        assertEquals("SVIP会员：2030-01-02 到期", MemberText.format("SVIP会员：2030-01-02 到期   VIP会员：2030-01-02 到期"))
        assertEquals("SVIP会员：2030-01-02 到期\nVIP会员：2030-03-04 到期",
            MemberText.format("SVIP会员：2030-01-02 到期   VIP会员：2030-03-04 到期"))
    }

    @Test
    fun memberUiCountsTheOfferDown() {
        val now = SystemClock.elapsedRealtime()
        assertEquals(listOf(0L, 0L, 777L, now + 90_000, now),
            listOf(MemberUi.anchor(0, 5, 0), MemberUi.anchor(10, 0, 0), MemberUi.anchor(100_000, 10_000, 777),
                MemberUi.anchor(100_000, 10_000, 0), MemberUi.anchor(10_000, 100_000, 0)))
        val root = LayoutInflater.from(app).inflate(R.layout.item_vip_buy_v2_layout, null)
        MemberUi.bind(root, now + 90_060_500)
        assertEquals(listOf("01", "01", "01", "剩余1天"),
            listOf(R.id.tv_hours, R.id.tv_minute, R.id.tv_second, R.id.tv_day_money).map { root.text(it) })
        assertTrue(root.shown(R.id.ll_down) && root.shown(R.id.tv_day_money))
        // Rounds up: 1.5 s left shows 02; under a day there is no day label.
        MemberUi.bind(root, now + 1_500)
        assertEquals("02", root.text(R.id.tv_second))
        assertFalse(root.shown(R.id.tv_day_money))
        // Rebinding drops the 1.5 s clock, so it never finishes.
        MemberUi.bind(root, now + 100_000)
        settle(3000)
        assertEquals(1f, root.alpha)
        assertTrue(root.shown(R.id.ll_down))
        MemberUi.bind(root, SystemClock.elapsedRealtime() + 1_000)
        settle(2000)
        assertEquals("活动已结束，请刷新", root.text(R.id.tv_price_tips))
        assertEquals(0.6f, root.alpha)
        assertFalse(root.shown(R.id.ll_down))
    }

    @Test
    fun vipBuyAdapterShowsPricesAndTheCouponBranch() {
        val rv = RecyclerView(app)
        val adapter = VipBuyAdapter()
        rv.layoutManager = LinearLayoutManager(app)
        rv.adapter = adapter
        val soon = TimeUtils.millis2String(System.currentTimeMillis() + 3_725_000, "yyyy-MM-dd HH:mm:ss")
        adapter.setList(listOf(
            VipProductBean(productName = "月卡", productClass = "0", price = "18", originalPrice = "30", addDuration = 30, tip = "null"),
            VipProductBean(productClass = "1", price = "30", addDuration = 30,
                couponListVo = arrayListOf(CouponBean(couponName = "减5.5", price = "5.5", endTime = soon))),
            VipProductBean(price = "30", addDuration = 30,
                couponListVo = arrayListOf(CouponBean(price = "5", endTime = "2000-01-01 00:00:00")))))
        fun row(i: Int) = adapter.createViewHolder(rv, 0).also { adapter.bindViewHolder(it, i) }.itemView
        val plain = row(0)
        assertEquals(listOf("月卡", "18", "日均0.6元", "原价￥30"),
            listOf(R.id.tv_name, R.id.tv_time, R.id.tv_day_money, R.id.tv_time1).map { plain.text(it) })
        assertFalse(plain.shown(R.id.tv_price_tips) || plain.shown(R.id.ll_down))
        // With a coupon: price minus the first coupon, its name, and its own countdown.
        val coupon = row(1)
        assertEquals(listOf("24.5", "减5.5", "01", "02"),
            listOf(R.id.tv_time, R.id.tv_price_tips, R.id.tv_hours, R.id.tv_minute).map { coupon.text(it) })
        assertTrue(coupon.shown(R.id.tv_price_tips) && coupon.shown(R.id.ll_down))
        val ended = row(2)
        assertEquals(listOf("25.0", "00", "00", "00"),
            listOf(R.id.tv_time, R.id.tv_hours, R.id.tv_minute, R.id.tv_second).map { ended.text(it) })
        adapter.clearAllDownTimer()
    }

    @Test
    fun pricePreviewMatchesOnlyTheSelectedPlan() {
        val price = PreferentialPriceBean(productId = "301")
        assertTrue(PricePreviewUi.matches("301", price))
        assertFalse(PricePreviewUi.matches("302", price))
        assertFalse(PricePreviewUi.matches(null, price))
        assertFalse(PricePreviewUi.matches("", PreferentialPriceBean(productId = "")))
        assertFalse(PricePreviewUi.matches("301", null))
    }
}
