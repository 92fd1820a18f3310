package com.cybevia.mine

import android.view.View
import com.cybevia.AppTest
import com.cybevia.bean.UserInfoBean
import com.cybevia.ui.MainActivity
import com.cybevia.ui.fragment.MineFragment
import com.cybevia.ui.fragment.UserInfoHandler
import com.cybevia.ui.user.UserSetMainActivity
import com.cybevia.ui.welfare.SignActivity
import com.cybevia.utils.CacheUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The my page (tab 2) and the card rules of UserInfoHandler. */
class MineTest : AppTest() {
    private fun mine(): Pair<MainActivity, MineFragment> {
        val a = main()
        a.select(2)
        return a to tab(a, 2) as MineFragment
    }

    private fun View.text() = (this as android.widget.TextView).text.toString()

    @Test
    fun myPageShowsTheUserReloadsAndOpensItsEntries() {
        login()
        val (a, f) = mine()
        val b = f.mDatabind
        await { b.userName.text() == "听剧人" }
        assertEquals("VIP会员", b.vipTag.text())
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(b.noVipCard.visibility, b.vipCard.visibility))
        assertEquals(true, Regex("VIP会员：\\d{4}-\\d{2}-\\d{2} 到期").matches(b.vipTime.text()))
        assertEquals("138****8000", b.tvPhone.text())
        assertEquals("8.50", b.tvYjCount.text())
        await { b.clRuxi.visibility == View.VISIBLE }
        assertEquals("10001", CacheUtil.getUser().memberId)
        // Pulling down asks again and caches the fresh user.
        CacheUtil.saveUser(UserInfoBean())
        b.refresh.autoRefresh()
        settle(2000)
        await { CacheUtil.getUser().memberId == "10001" }
        fun open(v: View) = v.performClick().let { shadowOf(a).nextStartedActivity }
        assertEquals(SignActivity::class.java.name, open(b.vSign).component?.className)
        assertEquals(UserSetMainActivity::class.java.name, open(b.tvSet).component?.className)
        assertEquals("VIP", open(b.vipBuy).getStringExtra("type"))
        assertEquals("SVIP", open(b.vipSj).getStringExtra("type"))
    }

    @Test
    fun userInfoHandlerDrawsTheCardOfEachIdentity() {
        val f = mine().second
        val b = f.mDatabind
        val h = UserInfoHandler(f)
        h(UserInfoBean(memberIdentity = 1, phonenumber = "123", email = "a@b.c", isReceiveGold = 1))
        assertEquals(listOf(View.VISIBLE, View.GONE, View.INVISIBLE, View.GONE),
            listOf(b.noVipCard, b.vipCard, b.ivHeadTop, b.tvEditInfo).map { it.visibility })
        assertEquals(listOf("注册会员", "a@b.c", ""), listOf(b.vipTag.text(), b.tvPhone.text(), f.memberStr))
        h(UserInfoBean(memberIdentity = 2, isForeverVip = 1, validTime = "2099-12-31 23:59:59"))
        assertEquals(listOf("VIP会员：终身会员", "终身会员", "续费VIP", "VIP"),
            listOf(b.vipTime.text(), b.vipTag.text(), b.vipBuy.text(), f.memberStr))
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(b.vipSj.visibility, b.svipBuy.visibility))
        h(UserInfoBean(memberIdentity = 2, validTime = "2030-03-04 10:00:00"))
        assertEquals(listOf("VIP会员：2030-03-04 到期", "VIP会员"), listOf(b.vipTime.text(), b.vipTag.text()))
        h(UserInfoBean(memberIdentity = 3, svipValidTime = "2030-01-02 10:00:00", validTime = "null"))
        assertEquals(listOf("SVIP会员：2030-01-02 到期", "SVIP会员", "续费SVIP", "SVIP"),
            listOf(b.vipTime.text(), b.vipTag.text(), b.vipBuy.text(), f.memberStr))
        assertEquals(View.GONE, b.vipSj.visibility)
        h(UserInfoBean(memberIdentity = 3, svipValidTime = "2030-01-02 10:00:00", validTime = "2030-03-04 10:00:00"))
        assertEquals("SVIP会员：2030-01-02 到期\nVIP会员：2030-03-04 到期", b.vipTime.text())
        h(UserInfoBean(memberIdentity = 3, isForeverVip = 1))
        assertEquals(listOf("SVIP会员：终身会员", "终身会员"), listOf(b.vipTime.text(), b.vipTag.text()))
        assertEquals(3, f.memberIdentity)
    }
}
