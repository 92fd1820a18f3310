package com.cybevia.mine

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import backend.Billing
import com.cybevia.AppTest
import com.cybevia.R
import com.cybevia.bean.PayChannelBean
import com.cybevia.bean.PayChannelListBean
import com.cybevia.ui.adapter.PayChannelListAdapter
import com.cybevia.ui.adapter.VipBuyAdapter
import com.cybevia.ui.user.DialogVipBuyFragment
import com.cybevia.ui.user.VipBuyActivity
import com.cybevia.ui.user.VipBuyFragment
import com.cybevia.view.pop.ChooseCouponPopup
import com.cybevia.view.pop.PayLinePopup
import com.cybevia.view.pop.WxPayImgPopup
import com.cybevia.viewmodel.request.RequestHomeModel
import me.hgj.jetpackmvvm.state.ResultState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The purchase screen, its paid path (marked paid by the test) and the short dialog. */
class VipBuyTest : AppTest() {
    private lateinit var a: VipBuyActivity

    private fun open(): VipBuyFragment {
        val intent = Intent(app, VipBuyActivity::class.java).putExtra("type", "VIP")
        a = Robolectric.buildActivity(VipBuyActivity::class.java, intent).setup().get()
        return a.supportFragmentManager.fragments[0] as VipBuyFragment
    }

    private fun click(id: Int) = a.findViewById<View>(id).performClick()

    private fun popup() = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    private fun plans(f: VipBuyFragment) = f.mDatabind.rvList.adapter as VipBuyAdapter

    private fun choose(f: VipBuyFragment, position: Int) =
        plans(f).getOnItemClickListener()!!.onItemClick(plans(f), f.mDatabind.rvList, position)

    @Test
    fun purchaseScreenPricesPlansAndPlacesOrders() {
        login()
        val f = open()
        val b = f.mDatabind
        // The plans with coupons win and the latest of them is chosen: the year card, 5 off.
        await { b.btnPay.text.toString() == "￥153.00" }
        assertEquals(listOf("303", "-5.00"), listOf(f.vipInfo?.productId, b.tvCoupon.text.toString()))
        assertEquals(3, plans(f).itemCount)
        assertEquals(listOf(3, 4), listOf(b.rvChannel, b.rvQy).map { it.adapter!!.itemCount })
        assertEquals("ali-1", f.alipayChannelId)
        await { b.tvNotice.text.contains("VIP月卡 首月特惠 ￥18.00") && b.vipNotice.text.startsWith("支付成功后会员权益即时生效") }
        choose(f, 0)
        await { b.btnPay.text.toString() == "￥13.00" }
        click(R.id.v_pay_zd)
        await { b.btnPay.text.toString() == "180竹豆" }
        // A bamboo price takes no coupon, whichever plan is chosen.
        choose(f, 2)
        await { b.btnPay.text.toString() == "1580竹豆" }
        choose(f, 0)
        await { b.btnPay.text.toString() == "180竹豆" }
        assertEquals(R.drawable.ic_check_box1, shadowOf(b.cbZd.drawable).createdFromResId)
        click(R.id.v_btn_pay)
        assertEquals("确认180竹豆购买  VIP月卡", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        click(R.id.v_pay_ali)
        await { b.btnPay.text.toString() == "￥13.00" }
        assertEquals(R.drawable.ic_check_box, shadowOf(b.cbZd.drawable).createdFromResId)
        click(R.id.v_coupon)
        await { ShadowDialog.getLatestDialog()?.isShowing == true && popup() is ChooseCouponPopup }
        ShadowDialog.getLatestDialog().dismiss()
        click(R.id.tv_alipay_line)
        assertTrue(popup() is PayLinePopup)
        ShadowDialog.getLatestDialog().dismiss()
        click(R.id.v_btn_pay)
        await { f.orderId.isNotEmpty() }
        val view = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertTrue(view.dataString!!.endsWith("pay/${f.orderId}.html"))
        f.job?.cancel()
        // A channel reply with no alipay list shows the wxpay lines alone.
        lazyValue<RequestHomeModel>(f, "requestHomeModel").getPayChannelV2Result.value =
            ResultState.Success(PayChannelBean(alipay = null, wxpay = arrayListOf(PayChannelListBean("wx-9"))))
        assertEquals(listOf("wx-9"), (b.rvChannel.adapter as PayChannelListAdapter).data.map { it.channelId })
    }

    @Test
    fun paidOrderShowsSuccessAndReloadsThePlans() {
        login()
        val f = open()
        val b = f.mDatabind
        await { b.btnPay.text.toString() == "￥153.00" }
        click(R.id.v_btn_pay)
        await { f.orderId.isNotEmpty() }
        assertTrue(popup() is WxPayImgPopup)
        // Billing stays unpaid: a poll passes without success.
        Thread.sleep(2500)
        idle()
        assertNotEquals("支付成功", toast())
        Billing.markPaid(backend, f.orderId)
        await(8000) { toast() == "支付成功" }
        // The reloaded plans no longer carry the coupon the order used.
        await { plans(f).data.all { it.couponListVo.isNullOrEmpty() } }
    }

    @Test
    fun dialogListsPlansAndShowsTheMatchingPrice() {
        login()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val d = DialogVipBuyFragment()
        d.show(host.supportFragmentManager, "vip")
        await { d.view != null && d.mDatabind.btnPay.text.toString() == "￥13.00" }
        assertEquals(listOf("301", 3), listOf(d.vipInfo?.productId, d.vipBuyAdapter.itemCount))
        d.vipBuyAdapter.getOnItemClickListener()!!.onItemClick(d.vipBuyAdapter, d.mDatabind.rvList, 1)
        await { d.mDatabind.btnPay.text.toString() == "￥40.00" }
    }
}
