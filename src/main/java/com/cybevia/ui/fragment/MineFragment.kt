/*
 * The my page (launcher tab 2): the user card filled by UserInfoHandler from getUserInfo, the ruxi
 * row shown by RuxiVisibilityHandler, pull to refresh that reloads both, and the entries to
 * sign-in, settings and the membership purchase.
 */
package com.cybevia.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.cybevia.base.BaseFragment
import com.cybevia.databinding.MineFragmentLayoutBinding
import com.cybevia.ui.user.UserSetMainActivity
import com.cybevia.ui.user.VipBuyActivity
import com.cybevia.ui.welfare.SignActivity
import com.cybevia.viewmodel.request.RequestHomeModel
import com.cybevia.viewmodel.request.RequestUserModel

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.parseState

/**
 * @Description 我的
 */
class MineFragment : BaseFragment<BaseViewModel, MineFragmentLayoutBinding>(),
    View.OnClickListener {

    val requestUserModel: RequestUserModel by lazy { RequestUserModel() }
    private val requestHomeModel: RequestHomeModel by lazy { RequestHomeModel() }

    /**
     * 会员身份 0/1 注册会员，2 VIP，3 SVIP；set by UserInfoHandler
     */
    var memberIdentity = 0

    /**
     * "VIP" or "SVIP" for members, "" otherwise; the purchase type the renew entry opens
     */
    var memberStr = ""

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.refresh.setOnRefreshListener { loadData() }
        listOf(
            mDatabind.vSign, mDatabind.tvSet, mDatabind.noVipCard,
            mDatabind.vipBuy, mDatabind.vipSj, mDatabind.svipBuy
        ).forEach { it.setOnClickListener(this) }
    }

    override fun lazyLoadData() {
        loadData()
    }

    private fun loadData() {
        requestUserModel.getUserInfo()
        requestHomeModel.ruxiSwitch()
    }

    override fun createObserver() {
        requestUserModel.userInfoData.observe(this) { state ->
            // A failed request (e.g. not logged in) still ends the pull-down.
            parseState(state, UserInfoHandler(this), { mDatabind.refresh.finishRefresh() })
        }
        requestHomeModel.ruxiSwitchResult.observe(this) { state ->
            parseState(state, RuxiVisibilityHandler(this))
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            mDatabind.vSign -> startActivity(Intent(mActivity, SignActivity::class.java))
            mDatabind.tvSet -> startActivity(Intent(mActivity, UserSetMainActivity::class.java))
            // Renewing keeps the current tier; a plain member opens VIP, upgrading opens SVIP.
            mDatabind.vipBuy -> vipBuy(memberStr.ifEmpty { "VIP" })
            mDatabind.noVipCard -> vipBuy("VIP")
            mDatabind.vipSj, mDatabind.svipBuy -> vipBuy("SVIP")
        }
    }

    private fun vipBuy(type: String) {
        startActivity(Intent(mActivity, VipBuyActivity::class.java).putExtra("type", type))
    }
}
