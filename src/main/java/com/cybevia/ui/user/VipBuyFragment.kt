/*
 * Shows the membership purchase screen for the tier named by the "type" argument, where the user
 * picks a plan, a coupon, a payment method and channel, then places an order and waits for it to
 * be paid. initView and lazyLoadData only fire requests on RequestUserModel and RequestHomeModel,
 * and the LiveData observers registered in createObserver apply each response to the binding and
 * adapters. Selection state lives in mutable fields (vipInfo, couponId, payType, the two channel
 * ids) that click handlers, popups and observers all read and write, so every request is built
 * from whatever they hold at that moment. Picking a plan calls couponSelect, whose result calls
 * preferentialPriceV2, whose result redraws the discount row and pay button. Placing an order
 * starts getResult polling, and a paid status cancels it and posts paySuccess, which reloads the
 * plan list.
 */
package com.cybevia.ui.user

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.utils.DensityUtil
import com.lxj.xpopup.XPopup
import com.cybevia.R
import com.cybevia.base.BaseFragment
import com.cybevia.bean.CouponBean
import com.cybevia.bean.PayChannelBean
import com.cybevia.bean.PayChannelListBean
import com.cybevia.bean.VipProductBean
import com.cybevia.databinding.VipBuyFragmentLayoutBinding
import com.cybevia.eventViewModel
import com.cybevia.ext.init
import com.cybevia.ext.showTipsMessage
import com.cybevia.owner.MemberUi
import com.cybevia.owner.PricePreviewUi
import com.cybevia.ui.adapter.PayChannelListAdapter
import com.cybevia.ui.adapter.VipBuyAdapter
import com.cybevia.ui.adapter.VipQyAdapter
import com.cybevia.utils.CacheUtil
import com.cybevia.view.pop.BambooPayPopup
import com.cybevia.view.pop.ChooseCouponPopup
import com.cybevia.view.pop.PayLinePopup
import com.cybevia.view.pop.UploadPaymentPopup
import com.cybevia.view.pop.WxPayImgPopup
import com.cybevia.viewmodel.request.RequestAddBehaviorLogModel
import com.cybevia.viewmodel.request.RequestHomeModel
import com.cybevia.viewmodel.request.RequestUserModel
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.parseState
import me.hgj.jetpackmvvm.ext.view.gone

/**
 * @Description vip购买界面
 */
class VipBuyFragment : BaseFragment<BaseViewModel, VipBuyFragmentLayoutBinding>(),
    View.OnClickListener {

    companion object {
        /**
         * Stores the tier under the key "type", which initView reads back; "VIP" is the only value
         * compared against, so any other string gets the SVIP header, colours, log names and
         * product list "1".
         */
        fun newInstance(type: String): VipBuyFragment {
            val bundle = Bundle()
            bundle.putString("type", type)
            val fragment = VipBuyFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    var count = 0
    /**
     * Polling coroutine started by getResult; the order-detail observer cancels it once an order
     * reports status 1.
     */
    var job: Job? = null
    /**
     * Latest channel lists from either pay-channel response; showPayLinePop reads its alipay or
     * wxpay list and shows nothing while this is null.
     */
    var payChannelBean: PayChannelBean? = null

    /**
     * 当前选中的套餐
     */
    var vipInfo: VipProductBean? = null
    private val vipBuyAdapter: VipBuyAdapter by lazy { VipBuyAdapter() }
    private val vipQyAdapter: VipQyAdapter by lazy { VipQyAdapter() }
    private val requestUserModel: RequestUserModel by lazy {
        RequestUserModel()
    }
    private val requestHomeModel: RequestHomeModel by lazy {
        RequestHomeModel()
    }
    private val payChannelListAdapter: PayChannelListAdapter by lazy {
        PayChannelListAdapter()
    }
    private val requestAddBehaviorLogModel: RequestAddBehaviorLogModel by lazy {
        RequestAddBehaviorLogModel()
    }
    /**
     * Replaced wholesale by each product-list response rather than merged.
     */
    var vipInfoList = ArrayList<VipProductBean>()
    var type = ""
    var codeUrl = ""
    /**
     * Order number from the last placeOrder response, "" when absent; getResult polls order detail
     * with whatever this holds.
     */
    var orderId = ""
    /**
     * Key of the applied coupon, "" meaning none; sent with price previews and with alipay or
     * wxpay orders, but not with the "zhudou" order or the payType 3 preview.
     */
    var couponId = ""
    /**
     * 支付类型 1，支付宝，2，微信,3,竹豆,4竹豆+实付
     */
    var payType = 2
    /**
     * Main-dispatcher scope that getResult launches its polling job in.
     */
    var uiScope = CoroutineScope(Dispatchers.Main)
    /**
     * Defaults to the first alipay channel when channels load, then follows the channel list click
     * or the line popup.
     */
    internal var alipayChannelId = "" // 支付宝通道
    internal var wxpayChannelId = "" // 微信通道
    override fun initView(savedInstanceState: Bundle?) {

        // If the key is missing, toString on the null result gives the text "null", which falls
        // into every non-VIP branch.
        arguments?.let {
            type = it.getString("type").toString()
        }
        mDatabind.vipNotice.setTextSize(10f)
        mDatabind.click = this
        mDatabind.rvChannel.init(LinearLayoutManager(mActivity), payChannelListAdapter)
        // Three-column plan grid with 10dp gaps between cells.
        mDatabind.rvList.init(GridLayoutManager(mActivity, 3), vipBuyAdapter)
        mDatabind.rvList.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DensityUtil.dip2px(mActivity, 10f),
                false
            )
        )
        // Single selection: every plan is cleared, the tapped one is marked and stored as vipInfo,
        // and the whole list is redrawn so the old highlight goes away.
        vipBuyAdapter.setOnItemClickListener { adapter, view, position ->
            for (bean in vipBuyAdapter.data) {
                bean.isChoose = false
            }
            vipBuyAdapter.data[position].isChoose = true
            vipInfo = vipBuyAdapter.data[position]
            vipBuyAdapter.notifyDataSetChanged()
            // vipInfo was assigned just above, so the assertion holds; this restarts the
            // coupon-then-price chain for the new plan.
            requestUserModel.couponSelect(vipInfo!!.productId)
            // Click log is filed under "VipDialog" or "SVipDialog" with the tier and plan name in
            // the message.
            requestAddBehaviorLogModel.addBehaviorLog(
                "Click",
                if (type == "VIP") "VipDialog" else "SVipDialog",
                null,
                null,
                "点击${type}${vipInfo?.productName}"
            )
        }
        // Member rights grid, five per row.
        mDatabind.rvQy.init(GridLayoutManager(mActivity, 5), vipQyAdapter)
        mDatabind.vipCard.setBackgroundResource(if (type == "VIP") R.drawable.ic_vip_buy_top_view else R.drawable.ic_svip_buy_top_view)
        // A null validTime means no active membership, so the promo text shows; otherwise
        // isForeverVip == 1 shows the lifetime label and anything else shows the expiry date.
        if (type == "VIP") {
            if (CacheUtil.getUser().validTime != null) {
                if (CacheUtil.getUser().isForeverVip == 1) {
                    MemberUi.setText(mDatabind.tvTips1, "终身会员")
                } else
                    MemberUi.setText(mDatabind.tvTips1, "到期时间${CacheUtil.getUser().validTime}")
            } else
                MemberUi.setText(mDatabind.tvTips1, "站内VIP剧免费听")

        } else {
            // Same choice for the other tier, keyed on svipValidTime but still using the shared
            // isForeverVip flag.
            if (CacheUtil.getUser().svipValidTime != null) {
                if (CacheUtil.getUser().isForeverVip == 1) {
                    MemberUi.setText(mDatabind.tvTips1, "终身会员")
                } else
                    MemberUi.setText(mDatabind.tvTips1, "到期时间${CacheUtil.getUser().svipValidTime}")

            } else
                MemberUi.setText(mDatabind.tvTips1, "站内所有剧免费听")
        }
        // VIP uses white text on its header background, the other tier dark text, for both the
        // name and the tips line.
        mDatabind.tvVipName.text = if (type == "VIP") "腐竹FM·VIP会员" else "腐竹FM·SVIP会员"
        mDatabind.tvVipName.setTextColor(if (type == "VIP") ContextCompat.getColor(
            mActivity,
            R.color.white
        ) else ContextCompat.getColor(
            mActivity,
            R.color.color_text_black
        ))
        mDatabind.tvTips1.setTextColor(if (type == "VIP") ContextCompat.getColor(
            mActivity,
            R.color.white
        ) else ContextCompat.getColor(
            mActivity,
            R.color.color_text_black
        ))
        // Balance comes from the cached user, so it reflects the last cached value, not a fresh
        // request.
        MemberUi.setText(mDatabind.vZd, "当前(${CacheUtil.getUser().bambooBeanBalance})")
        // Marks only rows whose channelId equals the tapped one, so duplicate ids across lists
        // would both show as chosen.
        payChannelListAdapter.setOnItemClickListener { adapter, view, position ->
            var bean = payChannelListAdapter.data[position]
            for (pdata in payChannelListAdapter.data) {
                pdata.isChoose = bean.channelId == pdata.channelId
            }

            // Rows were tagged "alipay" or "wxpay" in the channel observer; anything not "wxpay"
            // is treated as alipay.
            if (bean.payType == "wxpay") {
                wxpayChannelId = bean.channelId
                payType = 2
            } else {
                alipayChannelId = bean.channelId
                payType = 1
            }
            payChannelListAdapter.notifyDataSetChanged()
        }
        // Response lands in the getPayChannelV2Result observer, which fills the channel list and
        // default channel ids.
        requestHomeModel.getPayChannelV2()
        requestAddBehaviorLogModel.addBehaviorLog(
            "page",
            if (type == "VIP") "Vip" else "SVip",
            null,
            null,
            if (type == "VIP") "进入VIP界面" else "进入SVIP界面"
        )
    }

    /**
     * Product list uses "0" for VIP and "1" otherwise; every result is applied by an observer
     * registered in createObserver.
     */
    override fun lazyLoadData() {
        requestUserModel.productList(if (type == "VIP") "0" else "1")
        requestUserModel.getMemberEquity()
        requestHomeModel.getImg("mall_text")
        requestHomeModel.getImg("mall_text1")
        requestUserModel.getBroadcast()
        requestUserModel.payConfig()
    }

    /**
     * 显示可选优惠券弹窗
     */
    fun showChooseCouponPopup(
        datas: ArrayList<CouponBean>,
        mcouponId: String
    ) {

        // The callback is attached after show; it only runs when the user confirms a coupon, so
        // the order is harmless.
        var popup = ChooseCouponPopup(mActivity, datas, mcouponId)
        XPopup.Builder(mActivity)
            .isDestroyOnDismiss(true).asCustom(
                popup

            ).show()
        popup.setPositiveCallBack {
            // Shows the coupon price as a negative amount in the highlight colour, then stores its
            // key and asks for a fresh price with it.
            mDatabind.tvCoupon.text = "-${it.price}"
            mDatabind.tvCoupon.setTextColor(
                ContextCompat.getColor(
                    mActivity,
                    R.color.color_ff4374
                )
            )
            couponId = it.key
            requestHomeModel.preferentialPriceV2(vipInfo!!.productId, couponId)
        }
    }

    override fun createObserver() {
        // Each channel is tagged with its method so the list click knows which id to update, and
        // index 0 of each list becomes that method's default channel.
        requestHomeModel.getPayChannelV2Result.observe(this) { state ->
            parseState(state, {
                payChannelBean = it
                it.alipay?.forEachIndexed { index, bean ->
                    bean.payType = "alipay"
                    if (index == 0)
                        alipayChannelId = bean.channelId
                }
                it.wxpay?.forEachIndexed { index, bean ->
                    bean.payType = "wxpay"
                    if (index == 0)
                        wxpayChannelId = bean.channelId
                }

                // Alipay rows come first and wxpay rows are appended, so row 0 (marked chosen) is
                // the first alipay channel when that list is non-empty.
                payChannelListAdapter.setList(it.alipay)
                payChannelListAdapter.addData(it.wxpay ?: mutableListOf())
                if (payChannelListAdapter.data.size > 0) {
                    payChannelListAdapter.data[0].isChoose = true
                }
                payChannelListAdapter.notifyDataSetChanged()

            })

        }
        // After a successful payment the plans reload; vipInfo stays set, so the existing
        // selection's productId is reused rather than re-picked.
        eventViewModel.paySuccess.observeInFragment(this) {
            requestUserModel.productList(if (type == "VIP") "0" else "1")
        }
        // The older channel response only replaces payChannelBean and leaves the list and default
        // ids untouched.
        requestHomeModel.getPayChannelResult.observe(this) { state ->
            parseState(state, {
                payChannelBean = it
            })
        }
        // Only coupons with isAllowUse reach the popup, and it still opens when none qualify; the
        // current couponId is passed in as the existing choice.
        requestUserModel.couponLogListResult.observe(this) { couponBeans ->
            if (couponBeans.listData.isNotEmpty()) {
                var data = ArrayList<CouponBean>()
                couponBeans.listData.forEach {
                    if (it.isAllowUse) {
                        data.add(it)
                    }
                }
                showChooseCouponPopup(data, couponId)

            }
        }
        requestUserModel.couponSelectResult.observe(this) { state ->
            parseState(state, {
                // Missing key becomes "" and missing price shows as "-0"; both branches end in
                // preferentialPriceV2, so the price always refreshes, with or without a coupon. The
                // bamboo price never takes the coupon, as its order carries none.
                couponId = it.key ?: ""
                mDatabind.tvCoupon.text = "-${it.price ?: 0}"
                mDatabind.tvCoupon.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.color_ff4374
                    )
                )
                requestHomeModel.preferentialPriceV2(vipInfo?.productId ?: "", if (payType == 3) "" else couponId)
            }, {
                // On failure the coupon is dropped, the row shows the no-coupon text in grey, and
                // the price is requested without one.
                couponId = ""
                mDatabind.tvCoupon.text = "不使用优惠券"
                mDatabind.tvCoupon.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.color_text_3
                    )
                )
                requestHomeModel.preferentialPriceV2(vipInfo?.productId ?: "", couponId)
            })
        }
        requestHomeModel.preferentialPriceV2Result.observe(this) { state ->
            parseState(state, {
                // Copied into a local so the null check smart-casts; the response is dropped when
                // no plan is selected or PricePreviewUi.matches rejects it for the current
                // productId.
                val vipInfo = this.vipInfo
                if (vipInfo == null) return@parseState
                if (!PricePreviewUi.matches(vipInfo.productId, it)) return@parseState
                // 使用竹豆抵扣金额那一行显示
                if (payType == 3) {
                    mDatabind.tvYh.visibility = View.GONE
                    mDatabind.vCoupon.visibility = View.GONE
                    if (it.preferentialPrice > 0) {
                        mDatabind.tvYh.visibility = View.VISIBLE
                        mDatabind.tvYh.text = it.preferentialBambooBeanStr
                    } else
                        mDatabind.tvYh.visibility = View.GONE
                    mDatabind.btnPay.text = "${it.payBambooBean}竹豆"
                } else {
                    // Cash payment: the coupon row returns, the cash discount string shows when
                    // preferentialPrice > 0, and the button shows payPrice after the currency
                    // sign.
                    mDatabind.vCoupon.visibility = View.VISIBLE
                    // 显示现金抵扣那一行
                    if (it.preferentialPrice > 0) {
                        mDatabind.tvYh.visibility = View.VISIBLE
                        mDatabind.tvYh.text = it.preferentialPriceStr
                    } else {
                        mDatabind.tvYh.visibility = View.GONE
                    }
                    mDatabind.btnPay.text = "￥${it.payPrice}"
                }
            }, {
                //错误回调

            })
        }
        requestUserModel.getMemberEquityResult.observe(this) { state ->
            parseState(state, {
                // Replaces the rights grid with the returned list.
                vipQyAdapter.setList(it)
            }, {
                //错误回调
            })
        }

        requestUserModel.getBroadcastResult.observe(this) { state ->
            parseState(state, {
                // The marquee text size is set before the broadcast text is applied.
                mDatabind.tvNotice.setTextSize(12f)
                mDatabind.tvNotice.setMarqueeText(it)
            }, {
                //错误回调

            })
        }

        requestHomeModel.getImgResult5.observe(this) { state ->
            parseState(state, {
                // An empty list or a failed request hides topTag and tagIcon; otherwise both are
                // revealed and the images go into the three icon views.
                if (it.length <= 0) {
                    MemberUi.hide(
                        mDatabind.topTag,
                        mDatabind.tagIcon
                    )
                    return@parseState
                }
                MemberUi.reveal(mDatabind.tagIcon, mDatabind.topTag)
                MemberUi.applyImages(
                    Glide.with(this),
                    it,
                    listOf(
                        mDatabind.oneTagIcon,
                        mDatabind.twoTagIcon,
                        mDatabind.threeTagIcon
                    ),
                    4
                )

            }, {
                MemberUi.hide(
                    mDatabind.topTag,
                    mDatabind.tagIcon
                )
            })
        }
        requestHomeModel.getImgResult6.observe(this) { state ->
            parseState(state, {
                // Fills the single icon, or hides it when the list is empty or the request fails.
                if (it.length <= 0) {
                    mDatabind.tagIcon1.gone()
                    return@parseState
                }

                MemberUi.applyImages(
                    Glide.with(this),
                    it,
                    listOf(mDatabind.tagIcon1),
                    1
                )

            }, {
                mDatabind.tagIcon1.gone()
            })
        }
        requestUserModel.payConfigResult.observe(this) { state ->
            parseState(state, {
                // Darkens the marquee text colour and puts the config text into vipNotice, whose
                // size was set in initView.
                mDatabind.tvNotice.setTextColor(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.black_1a1a
                    )
                )
                mDatabind.vipNotice.setText(it)

            }, {
                //错误回调
            })
        }
        requestUserModel.productListResult.observe(this) { state ->
            parseState(state, {
                // anchorAll runs on the raw list before anything else reads it.
                VipProductBean.anchorAll(it)
                // An empty list clears the selection and the grid, and no coupon request is sent.
                if (it.isEmpty()) {
                    vipInfoList = it
                    vipInfo = null
                    vipBuyAdapter.setList(it)
                    return@parseState
                }
                vipInfoList.clear()
                vipInfoList = it
                // With no plan yet selected, plans carrying coupons win and the one with the
                // latest updateDate is picked; for example, if B and C carry coupons and C's
                // updateDate is later, C is chosen, and with no coupons anywhere the first plan is
                // chosen.
                if (vipInfo == null) {
                    // 优先选中带优惠券的套餐
                    var couponProductioncard = vipInfoList.filter { !it.couponListVo.isNullOrEmpty() }
                    if (!couponProductioncard.isNullOrEmpty()) {
                        vipInfo = couponProductioncard.sortedByDescending { it.updateDate }[0]
                    } else {
                        vipInfo = vipInfoList[0]
                    }

                    // Marks the chosen plan by productId so the grid highlights it.
                    vipInfoList.forEach {
                        it.isChoose = it.productId == vipInfo?.productId
                    }
                }
                // Runs whether or not the selection changed, restarting the coupon-then-price
                // chain.
                requestUserModel.couponSelect(vipInfo?.productId ?: "")
                vipBuyAdapter.setList(vipInfoList)
            }, {
                //错误回调
            })
        }
        requestUserModel.placeOrderResult.observe(this) { state ->
            parseState(state, {
                // A QR code popup is used only when codeUrl is present and wxpay is the method;
                // any order with a payUrl opens it in a browser.
                if (it.invokeParams != null && it.invokeParams?.codeUrl != null && payType == 2) { // 微信
                    createWxImg(it.invokeParams?.codeUrl ?: "")
                } else if (it.payUrl != null) { // 支付宝
                    if (payType == 1) {
                        selectBrowser(it.payUrl)
                    } else {
                        selectBrowser(it.payUrl)
                    }
                } else if (payType == 4) {
                    if (it.payUrl != null)
                        bambooPayPopup(it.payUrl ?: "")
                }
                // Polling starts after every successful order response, even when orderNo is
                // missing and orderId becomes "".
                orderId = it.orderNo ?: ""
                getResult()
            }, {

            })
        }
        requestUserModel.orderDetailResult.observe(this) { state ->
            parseState(state, {
                // Elvis binds tighter than ==, so a null order or status counts as 0 and is not
                // treated as paid.
                if (it?.status ?: 0 == 1) {
                    job?.cancel()
                    ToastUtils.showShort("支付成功")
                    // Posting paySuccess also reaches this fragment's own observer, which reloads
                    // the plan list.
                    eventViewModel.paySuccess.postValue(true)
                }
            }, {
                //错误回调
            })
        }
        requestUserModel.wXConfigResult.observe(this) { state ->
            parseState(state, {
                // With WeChat installed, the configured mini program is launched with its userName
                // and path, and a missing miniprogramType falls back to 0.
                val api = WXAPIFactory.createWXAPI(mActivity, it.appId)
                // 已安装微信直接拉起小程序，否则提示前往下载
                if (api.isWXAppInstalled) {
                    val request = WXLaunchMiniProgram.Req()
                    request.userName = it.userName
                    request.path = it.path
                    request.miniprogramType = it.miniprogramType ?: 0
                    api.sendReq(request)
                } else {
                    // Otherwise the user is asked to install it: the app-store intent is tried
                    // first and switched to the web page when hasPreferredApplication finds no
                    // handler.
                    showTipsMessage(title = "提示", content = "监测到您尚未安装微信，是否前往下载？", rightListener = {
                        val intent = Intent().apply {
                            action = Intent.ACTION_VIEW
                            data = Uri.parse("market://details?id=com.tencent.mm")
                        }
                        // 没有应用商店时改用网页下载
                        if (!hasPreferredApplication(mActivity, intent)) {
                            intent.data = Uri.parse("https://weixin.qq.com/cgi-bin/readtemplate")
                        }
                        startActivity(intent)
                    })
                }
            }, {
                //错误回调
            })
        }
    }

    /**
     * 竹豆支付
     */
    fun bambooPayPopup(txt: String) {

        // The popup reports the chosen method as a string that is passed straight to placeOrder;
        // "zhudou_alipay" opens the browser, so it is confirmed first.
        var popup = BambooPayPopup(mActivity, txt)
        XPopup.Builder(mActivity)
            .isDestroyOnDismiss(true).asCustom(
                popup

            ).show()
        popup.setPositiveCallBack {
            // Set before ordering so the placeOrder observer sees method 4.
            payType = 4
            if (it == "zhudou_alipay") {
                showTipsMessage(
                    title = "提示",
                    content = "将要打开您的浏览器跳转支付宝支付",
                    rightListener = {
                        requestUserModel.placeOrder(vipInfo!!.productId, it)
                    }
                )
            } else {
                requestUserModel.placeOrder(vipInfo!!.productId, it)
            }

        }
    }

    /**
     * Every 2000 ms, up to 90 times (about 180 s), order detail is requested, but only while the
     * fragment is visible; ticks while it is hidden still count toward the 90.
     */
    fun getResult() {
        // A new order's polling replaces the previous one.
        job?.cancel()
        this.job = uiScope.launch {
            // The child runs on the IO dispatcher inside the main-scope job, so cancelling job
            // stops it too.
            launch(Dispatchers.IO) {
                repeat(90) {
                    delay(2000)
                    if (this@VipBuyFragment.isVisible) requestUserModel.orderDetail(
                        orderId
                    )
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // 2 opens the wxpay line list and 1 the alipay list, matching showPayLinePop's
            // clickType.
            R.id.tv_wx_line -> { // 跳转线路选择
                showPayLinePop(2)

            }
            R.id.tv_alipay_line -> {
                showPayLinePop(1)
            }
            // The three method rows act as a radio group: the chosen checkbox gets ic_check_box1
            // and the price is re-requested for the new method.
            R.id.v_pay_ali -> {
                payType = 1
                mDatabind.cbAli.setImageResource(R.drawable.ic_check_box1)
                mDatabind.cbZd.setImageResource(R.drawable.ic_check_box)
                mDatabind.cbWx.setImageResource(R.drawable.ic_check_box)
                vipInfo?.let { requestHomeModel.preferentialPriceV2(it.productId, couponId) }
            }
            R.id.v_pay_wx -> {
                payType = 2
                mDatabind.cbAli.setImageResource(R.drawable.ic_check_box)
                mDatabind.cbZd.setImageResource(R.drawable.ic_check_box)
                mDatabind.cbWx.setImageResource(R.drawable.ic_check_box1)
                vipInfo?.let { requestHomeModel.preferentialPriceV2(it.productId, couponId) }
            }
            R.id.v_pay_zd -> {
                payType = 3
                mDatabind.cbAli.setImageResource(R.drawable.ic_check_box)
                mDatabind.cbWx.setImageResource(R.drawable.ic_check_box)
                mDatabind.cbZd.setImageResource(R.drawable.ic_check_box1)
                // The bamboo preview is requested without couponId, so no coupon is priced in.
                vipInfo?.let { requestHomeModel.preferentialPriceV2(it.productId) }
            }
            R.id.v_btn_pay -> {
                requestAddBehaviorLogModel.addBehaviorLog(
                    "Click",
                    if (type == "VIP") "Vip" else "SVip",
                    null,
                    null,
                    "点击支付按钮"
                )
                // Does nothing without a selected plan; methods 1 and 2 order with the coupon and
                // channel id, anything else asks for confirmation and orders "zhudou" with no
                // coupon.
                if (vipInfo != null)
                    if (payType == 1) {
                        requestUserModel.placeOrder(
                            vipInfo!!.productId, "alipay", couponId,
                            if (payType == 1) alipayChannelId else wxpayChannelId
                        )
                    } else if (payType == 2) {
                        requestUserModel.placeOrder(
                            vipInfo!!.productId, "wxpay", couponId,
                            if (payType == 1) alipayChannelId else wxpayChannelId
                        )
                    } else {
                        showTipsMessage(
                            title = "提示",
                            content = "确认" + mDatabind.btnPay.text.toString() + "购买" + "  ${vipInfo!!.productName}",
                            rightListener = {
                                requestUserModel.placeOrder(
                                    vipInfo!!.productId, "zhudou"
                                )
                            }
                        )
                    }
            }
            R.id.v_coupon -> { // 是否使用优惠券
                // Asks for coupons for the selected plan, or "" when none is selected; the result
                // opens the coupon popup.
                requestUserModel.couponLogList(
                    true,
                    "0", vipInfo?.productId ?: ""
                )
            }

            R.id.ll_upload_question -> {
                uploadPaymentDialog()
            }
        }
    }

    /**
     * Picks the alipay list for 1 and wxpay for anything else; with no channels loaded no popup is
     * created and the callback is skipped.
     */
    fun showPayLinePop(clickType: Int) {
        var popup: PayLinePopup? = null

        var payChannelList: List<PayChannelListBean>? = when (clickType) {
            1 -> payChannelBean?.alipay
            else -> payChannelBean?.wxpay
        }
        payChannelList?.let {
            // The popup is given the method's current channel id as the existing choice.
            popup = PayLinePopup(
                mActivity,
                if (clickType == 1) alipayChannelId else wxpayChannelId,
                payChannelList
            )
        }
        popup?.let {
            XPopup.Builder(mActivity)
                .isDestroyOnDismiss(true).asCustom(
                    it

                ).show()
        }
        // Confirming updates only the channel id and its label, not payType.
        popup?.setPositiveCallBack {
            if (clickType == 1) {
                alipayChannelId = it.channelId
                mDatabind.tvAliLine.text = "(${it.channelName})"
            } else {
                wxpayChannelId = it.channelId
                mDatabind.tvWxLine.text = "(${it.channelName})"
            }
        }
    }

    /**
     * The upload dialog stays open on outside touches and does not open the keyboard by itself.
     */
    private fun uploadPaymentDialog() {
        XPopup.Builder(mActivity).autoOpenSoftInput(false).dismissOnTouchOutside(false)
            .asCustom(
                UploadPaymentPopup(mActivity)
            ).show()

    }

    /**
     * The QR popup also receives the current payType.
     */
    fun createWxImg(url: String) {
        XPopup.Builder(mActivity)
            .isDestroyOnDismiss(true).asCustom(
                WxPayImgPopup(mActivity, url, payType)

            ).show()
    }

    /**
     * Returns false when nothing can handle the intent, or when the resolved package is "android",
     * the system chooser that resolves when several apps match and none is the default.
     */
    fun hasPreferredApplication(context: Context, intent: Intent?): Boolean {
        val resolveInfo = context.packageManager.resolveActivity(intent!!, PackageManager.MATCH_DEFAULT_ONLY)
            ?: return false
        return "android" != resolveInfo.activityInfo.packageName
    }

    /**
     * 选择浏览器
     */
    private fun selectBrowser(url: String?) {
        // A null url is ignored; any failure to start the view intent, such as no browser, is
        // caught and shown as a toast.
        if (url == null) return
        try {
            var intent = Intent();
            intent.action = Intent.ACTION_VIEW;
            intent.data = Uri.parse(url);
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort("链接错误或无浏览器")
        }

    }

    /**
     * Each time the fragment resumes with a plan selected, the coupon-then-price chain is rerun so
     * the coupon and price are fresh.
     */
    override fun onResume() {
        super.onResume()
        vipInfo?.let {
            requestUserModel.couponSelect(it.productId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        vipBuyAdapter.clearAllDownTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
    }
}
