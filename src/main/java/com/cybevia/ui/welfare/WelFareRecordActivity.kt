/*
 * Hosts two record tabs over a ViewPager2, with one child fragment per tab, all built in initView
 * and wired to a magic indicator. Titles and fragments are matched by list index, so both lists
 * must stay in the same order.
 */
package com.cybevia.ui.welfare

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.gyf.immersionbar.ImmersionBar
import com.cybevia.R
import com.cybevia.base.BaseActivity
import com.cybevia.databinding.ActivityWelfareRecordBinding
import com.cybevia.ext.bindMessageViewPager2
import com.cybevia.ext.initActivity
import com.cybevia.owner.SignUi

import java.util.ArrayList

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

class WelFareRecordActivity : BaseActivity<BaseViewModel, ActivityWelfareRecordBinding>() {

    var mTagDataList: MutableList<String> = ArrayList()
    private val fragments = ArrayList<Fragment>()


    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(true)
            titleBar(mDatabind.toolbar)
            init()
            mDatabind.toolbar.setNavigationOnClickListener { finish() }
        }

        //Tag
        mTagDataList.add("获取记录")
        mTagDataList.add("使用记录")

        // Argument 0 pairs with the first title and argument 1 with the second.
        fragments.add(WelFareRecordChild1Fragment.newInstance("0"))
        fragments.add(WelFareRecordChild1Fragment.newInstance("1"))

        //初始化VP
        mDatabind.viewPager.initActivity(
            this, fragments
        )

        //初始化Tab
        mDatabind.magicIndicator.bindMessageViewPager2(
            mDatabind.viewPager, mTagDataList,
            R.color.color_ff4374,
            R.color.color_text_gray,
            R.color.color_ff4374,
            true, 15f, false
        ) { }
        // Redraws the tabs and pages after both lists have been filled.
        mDatabind.magicIndicator.navigator.notifyDataSetChanged()
        mDatabind.viewPager.adapter?.notifyDataSetChanged()

        //不刷新
        mDatabind.viewPager.offscreenPageLimit = fragments.size
        // With every page kept offscreen, neither fragment is recreated on a tab switch; swipes
        // are turned off so only the tabs change pages.
        mDatabind.viewPager.isUserInputEnabled = false
        // Indicator and pager are both set to the first tab so the highlight matches the shown
        // page.
        mDatabind.magicIndicator.onPageSelected(0)
        mDatabind.viewPager.setCurrentItem(0)
        SignUi.record(this)
    }

    override fun initData() {
    }

    /**
     * 创建liveData观察者
     */
    override fun createObserver() {
    }


}
