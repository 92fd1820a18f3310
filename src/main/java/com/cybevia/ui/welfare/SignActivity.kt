/*
 * Shows the daily sign-in screen: a four-column grid of sign days, a list of bamboo-bean income
 * records, the current balance, and a toolbar that fades in as the page scrolls. Each resume
 * fetches user info, signs in automatically when logged in, and loads the record list. Sign and
 * repair-sign results always trigger a fresh sign list, and a successful list load then reloads
 * the records and the balance. So the LiveData observers registered in createObserver drive every
 * refresh, and all welfare requests go through one model instance.
 */
package com.cybevia.ui.welfare

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.cybevia.R
import com.cybevia.base.BaseActivity
import com.cybevia.bean.IntegralLogBean
import com.cybevia.databinding.ActivitySignBinding
import com.cybevia.ext.init
import com.cybevia.owner.SignPromptController
import com.cybevia.owner.SignUi
import com.cybevia.ui.adapter.SignListAdapter1
import com.cybevia.ui.wallet.IntegralExChangeMainActivity
import com.cybevia.utils.CacheUtil
import com.cybevia.view.pop.ShowShareImgPopup1
import com.cybevia.viewmodel.request.RequestInviteModel
import com.cybevia.viewmodel.request.RequestUserModel
import com.cybevia.viewmodel.request.RequestWelfareModel
import com.scwang.smart.refresh.layout.util.SmartUtil

import java.text.SimpleDateFormat

import kotlin.math.min

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.parseState

class SignActivity : BaseActivity<BaseViewModel, ActivitySignBinding>(),
    View.OnClickListener {
    /**
     * Holds the single model instance; other code reads it through requestWelfareModel below so
     * the ledger flag is set before each use.
     */
    private val requestWelfareModelDelegate by lazy { RequestWelfareModel() }

    // Every access marks the model as working on the sign ledger
    private val requestWelfareModel: RequestWelfareModel
        get() = requestWelfareModelDelegate.also { it.setSignBambooLedger(true) }

    private val userRequest by lazy { RequestUserModel() }
    private val signListAdapter: SignListAdapter1 by lazy { SignListAdapter1() }
    private val recordListAdapter: RecordListAdapter by lazy { RecordListAdapter() }
    private val requestInviteModel by lazy { RequestInviteModel() }
    /**
     * Last clamped scroll offset, from 0 to h, used to derive the toolbar alpha.
     */
    private var mScrollY: Int = 0

    override fun initView(savedInstanceState: Bundle?) {
        SignPromptController.remember(this)
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(true)
            titleBar(mDatabind.toolbar)
            init()
            mDatabind.toolbar.setNavigationOnClickListener { finish() }
        }

        mDatabind.click = this
        mDatabind.nestScroll.setOnScrollChangeListener(object :
            NestedScrollView.OnScrollChangeListener {
            // Fade distance: the toolbar reaches full opacity after 70dp of scrolling.
            private val h: Int = SmartUtil.dp2px(70f)
            // Keeps only the RGB part of the translucent color so the alpha byte can come from the
            // scroll position.
            private val color: Int =
                ContextCompat.getColor(this@SignActivity, R.color.translucent) and 0x00ffffff
            private var lastScrollY = 0

            override fun onScrollChange(
                v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int
            ) {
                var scrollY = scrollY
                // Updates run only while the previous position was inside the fade zone; scrollY
                // is clamped so a fast fling past h still lands on full opacity.
                if (lastScrollY < h) {
                    scrollY = min(h, scrollY)
                    mScrollY = min(scrollY, h)
                    // Alpha is scroll*255/h in the top byte: if h is 210px, a scrollY of 105 gives
                    // 127, about half opaque; shl and or evaluate left to right, so the RGB bits
                    // are added after the shift.
                    mDatabind.toolbar.setBackgroundColor((mScrollY * 255 / h) shl 24 or color)
                    // The icon and title switch follows the same position as the alpha.
                    if (scrollY > h / 2) {  //修改颜色
                        mDatabind.toolbar.setNavigationIcon(R.drawable.ic_black_return)
                        mDatabind.ivShare.setImageResource(R.drawable.ic_wefare_share1)
                        mDatabind.tvTitle.setTextColor(
                            ContextCompat.getColor(this@SignActivity, R.color.color_text_black)
                        )
                    } else {
                        mDatabind.toolbar.setNavigationIcon(R.drawable.ic_white_return)
                        mDatabind.ivShare.setImageResource(R.drawable.ic_wefare_share)
                        mDatabind.tvTitle.setTextColor(
                            ContextCompat.getColor(this@SignActivity, R.color.white)
                        )
                    }
                }
                // Remembered for the next event's check against h.
                lastScrollY = scrollY
            }
        })

        mDatabind.rvSign.init(GridLayoutManager(this, 4), signListAdapter).apply {
            // Only the first two cells react: 0 signs today, and 1 makes up a missed day when
            // marked repairable; signed cells and out-of-range positions are ignored.
            signListAdapter.setOnItemClickListener { _, _, position ->
                if (position < 0 || position >= signListAdapter.data.size) return@setOnItemClickListener
                val signData = signListAdapter.data[position]
                if (signData.isSign) return@setOnItemClickListener
                when (position) {
                    0 -> requestWelfareModel.sign()
                    1 -> if (signData.isRepair) requestWelfareModel.repairSign()
                    else -> {}
                }
            }
        }

        mDatabind.rvRecord.init(LinearLayoutManager(this), recordListAdapter)

        SignUi.activity(this)
        SignUi.date(mDatabind.tvDate)
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the balance, today's sign and the records refresh
        // after the exchange or record pages are closed.
        userRequest.getUserInfo()
        if (CacheUtil.isLogin()) {
            // Signing is attempted automatically; its result observer then reloads the sign list.
            requestWelfareModel.sign()
        }
        requestWelfareModel.integralLogList(true, "0", "0")
    }

    /**
     * 创建liveData观察者
     */
    override fun createObserver() {
        requestWelfareModel.integralLogListResult.observe(this) { state ->
            if (state.listData.size > 0) {
                recordListAdapter.setList(state.listData)
                recordListAdapter.notifyDataSetChanged()
                mDatabind.tvMore.visibility = if (state.listData.size > 5) View.VISIBLE else View.GONE
            }
        }

        requestWelfareModel.signListResult.observe(this) { state ->
            parseState(state, {
                SignPromptController.observed(this, it)
                // The streak text comes from the first item's dayNum; the if guards only this
                // line.
                if (it.size > 0)
                mDatabind.tvDay.text = "已连续签到${it[0].dayNum}天"
                SignUi.date(mDatabind.tvDate)
                signListAdapter.setList(it)
                signListAdapter.notifyDataSetChanged()
                // A successful list load chains the record reload and the balance refresh, so both
                // follow every sign or repair.
                requestWelfareModel.integralLogList(true, "0", "0")
                refreshBambooBeanBalance()

            }, {
                ToastUtils.showShort(it.errorMsg)
            })
        }

        requestWelfareModel.signResult.observe(this) { state ->
            requestWelfareModel.signList()
            parseState(state, {
                refreshBambooBeanBalance()
            }, {
                ToastUtils.showShort(it.errorMsg)
            })
        }

        requestWelfareModel.repairSignResult.observe(this) { state ->
            requestWelfareModel.signList()
            parseState(state, {
                refreshBambooBeanBalance()
            }, { ToastUtils.showShort(it.errorMsg) })
        }

        // Receives the answers to onResume and refreshBambooBeanBalance requests and writes the
        // balance text.
        userRequest.userInfoData.observe(this) { state ->
            parseState(state, {
                mDatabind.tvJf.text=it.bambooBeanBalance
            }, {
                ToastUtils.showShort(it.errorMsg)
            })
        }

        requestInviteModel.inviteImageData.observe(this, { resultState ->
            parseState(resultState, {
                showSharePop(it)
            }, {
                ToastUtils.showShort(it.errorMsg)
            })
        })
    }


    override fun onClick(v: View?) {
        // v is assumed non-null; a null view would throw here.
        when (v!!.id) {
            R.id.iv_share -> requestInviteModel.getInviteImage()

            R.id.btn_buy -> startActivity(Intent(this, IntegralExChangeMainActivity::class.java))

            R.id.tv_more, R.id.tv_jf1 -> {
                val intent = Intent(this, WelFareRecordActivity::class.java)
                // Passes the sign_bamboo ledger key to the record screen under the ledger extra.
                intent.putExtra("ledger", "sign_bamboo")
                startActivity(intent)
            }
            else -> {}
        }
    }

    fun showSharePop(picUrl: String) {
        // A new popup is built on each call; the builder destroys it on dismiss, so none is
        // reused.
        val popup = ShowShareImgPopup1(this, picUrl)
        XPopup.Builder(this)
            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
            .asCustom(popup)
            .show()
    }


    /**
     * Binds each income log row with the date part of createTime and the amount prefixed with a
     * plus sign.
     */
    class RecordListAdapter :
        BaseQuickAdapter<IntegralLogBean, BaseViewHolder>(R.layout.item_record_style_welfare1),
          LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: IntegralLogBean) {
            // createTime must match yyyy-MM-dd HH:mm:ss; otherwise parse throws ParseException and
            // the row fails to bind.
            holder.setText(R.id.tv_item1, SimpleDateFormat("yyyy-MM-dd").format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.createTime)))
            holder.setText(R.id.tv_item2, "+" + item.amount + "竹豆")
        }
    }

    /**
     * Only requests user info; the balance reaches tvJf through the userInfoData observer.
     */
    fun refreshBambooBeanBalance() {
        userRequest.getUserInfo()
    }
}
