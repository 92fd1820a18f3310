/*
 * Binds one home-feed ranking block. The header has an icon, tips, a title and a "more" button
 * that opens DramaMainBdListActivity. Below it, a horizontal rank tab list, a row of indicator
 * dots and a ViewPager2 holding one HomeNewBdPageFragment per rank are kept in step by index.
 * Choosing a tab moves the pager, and each page change marks the matching tab and dot as chosen.
 * The fragment list, the dot list and rankId are fields of the provider, shared by every item it
 * binds, so convert rebuilds them on each bind.
 */
package com.cybevia.ui.adapter

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.google.gson.Gson
import com.cybevia.R
import com.cybevia.bean.BdPointBean
import com.cybevia.bean.NewHomeListDataBean
import com.cybevia.ext.initActivity
import com.cybevia.owner.HomeListReuse
import com.cybevia.ui.drama.DramaMainBdListActivity
import com.cybevia.ui.fragment.HomeNewBdPageFragment
import com.cybevia.utils.GlideUtils

/**
 * Multi-type provider, so mActivity is needed to host the pager's fragments.
 */
class HomeTwoDataListProvider(val mActivity: AppCompatActivity) : BaseItemProvider<NewHomeListDataBean>() {
    /**
     * Replaced with a new list on every bind, so the pager of one item never shares a fragment
     * list with another.
     */
    private var bdFragmentList = ArrayList<Fragment>()
    /**
     * Cleared and refilled on every bind; it holds one dot per rank of the item bound last.
     */
    private val bdPointList: ArrayList<BdPointBean> = arrayListOf()

    /**
     * 选中的 rankId
     */
    private var rankId: String = "1"

    /**
     * The multi-type adapter sends items of view type 1 to this provider.
     */
    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = R.layout.item_new_home_phb_layout

    override fun convert(helper: BaseViewHolder, item: NewHomeListDataBean) {
        GlideUtils.loadImageRound(context, helper.getView<ImageView>(R.id.iv_logo), item.icon, 1)
        helper.setText(R.id.tv_tips, item.miniText)
        helper.setText(R.id.tv_week_num, item.total.toString())

        // The week count is set and then hidden at once, so it never shows.
        helper.setGone(R.id.tv_week_num, true)
        helper.setText(R.id.tv_title, item.title)
        helper.getView<SuperTextView>(R.id.tv_more).setOnClickListener {
            //判断跳转至哪个排行榜
            rankId = HomeListReuse.selectedRank(it)
            // subjectId is rankId minus one, so rankId "3" opens subject "2". A non-numeric rankId
            // makes toInt throw.
            context.startActivity(
                Intent(context, DramaMainBdListActivity::class.java)
                    .putExtra("subjectId",
                        (rankId.toInt() - 1).toString()))
        }
        val rvTypeList = helper.getView<RecyclerView>(R.id.rv_type_list)
        HomeListReuse.scopeMore(helper, rvTypeList)
        val rvBdPoint = helper.getView<RecyclerView>(R.id.rv_bd_point)
        val bdViewPager = helper.getView<ViewPager2>(R.id.bd_view_pager)

        // View holders are reused, so the pager's old callback is cleared before new pages are
        // bound.
        HomeListReuse.clearPageCallback(bdViewPager)

        val ranksAdapter = HomeListReuse.ranks(rvTypeList)
        val bdPointAdapter = HomeListReuse.points(rvBdPoint)
        ranksAdapter.setList(item.ranksVos)

        bdPointList.clear()
        bdFragmentList = arrayListOf()
        item.ranksVos?.let {
            // Each rank gets one fragment and one dot at the same index, with only dot 0 chosen. A
            // null ranksVos leaves both lists empty and the pager has no pages.
            it.forEachIndexed { index, bean ->
                val args = Bundle()
                args.putString("dramaInfoVos", Gson().toJson(bean.dramaInfoVos))
                val fragment = HomeNewBdPageFragment.newInstance(args)
                bdFragmentList.add(fragment)
                bdPointList.add(BdPointBean(index, index == 0))
            }
        }
        bdPointAdapter.setList(bdPointList)
        bdViewPager.initActivity(mActivity, bdFragmentList)
        // Starts on page 0 without animation, matching the dot marked chosen above.
        bdViewPager.setCurrentItem(0, false)
        val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val ranksVos = ranksAdapter.data
                // Pages and tabs line up only by index, so a position outside the tab data is
                // ignored.
                if (position in ranksVos.indices) {
                    val bean = ranksVos[position]
                    ranksAdapter.data.forEach {
                        // Matching is by rankId, so tabs sharing a rankId are all marked chosen.
                        it.choose = bean.rankId == it.rankId
                    }
                    this@HomeTwoDataListProvider.rankId = bean.rankId
                    ranksAdapter.notifyDataSetChanged()
                    bdPointAdapter.data.forEach {
                        it.choose = it.position == position
                    }
                    bdPointAdapter.notifyDataSetChanged()
                }
            }
        }
        HomeListReuse.replacePageCallback(bdViewPager, onPageChangeCallback)
        // A tab click marks the tab and then jumps the pager without animation; if the page
        // changes, onPageSelected updates the dots.
        ranksAdapter.setOnItemClickListener { _, _, position ->
            val newData = ranksAdapter.data[position]
            ranksAdapter.data.forEach {
                it.choose = newData.rankId == it.rankId
            }
            this@HomeTwoDataListProvider.rankId = newData.rankId
            ranksAdapter.notifyDataSetChanged()
            bdViewPager.setCurrentItem(position, false)
        }
    }
}
