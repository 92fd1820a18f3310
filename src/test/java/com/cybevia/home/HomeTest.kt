package com.cybevia.home

import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cybevia.AppTest
import com.cybevia.R
import com.cybevia.bean.BdPointBean
import com.cybevia.bean.BottomPositionBean
import com.cybevia.bean.HomeLabelBean
import com.cybevia.bean.HomeRankList
import com.cybevia.bean.NewHomeListDataBean
import com.cybevia.bean.RadioDramaBean
import com.cybevia.eventViewModel
import com.cybevia.ui.MainActivity
import com.cybevia.ui.drama.DramaDetailActivity
import com.cybevia.ui.drama.DramaMainBdListActivity
import com.cybevia.ui.drama.HomeMoreDefaultActivity
import com.cybevia.ui.fragment.HomeChildFragment
import com.cybevia.ui.fragment.HomeNewBdPageFragment
import com.cybevia.ui.fragment.HomeRadioFragment
import com.cybevia.ui.fragment.ListenFragment
import com.cybevia.ui.fragment.MineFragment
import com.cybevia.utils.CacheUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeTest : AppTest() {
    /** Lets frames run, then lays the screen out tall enough to hold every home row. */
    private fun draw(a: MainActivity) {
        settle()
        a.window.decorView.run {
            measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(9000, MeasureSpec.EXACTLY))
            layout(0, 0, 720, 9000)
        }
    }

    @Test
    fun launcherTabsSwitchAndStoreTheH5Link() {
        val a = main()
        assertEquals(listOf("首页", "听剧", "我的"),
            listOf(R.id.tab_home, R.id.tab_listen, R.id.tab_mine).map { a.findViewById<TextView>(it).text.toString() })
        assertTrue(tab(a, 0) is HomeRadioFragment && tab(a, 0)!!.isVisible)
        eventViewModel.mainBottomPositionEvent.value = BottomPositionBean(1)
        assertTrue(tab(a, 1) is ListenFragment && tab(a, 1)!!.isVisible && tab(a, 0)!!.isHidden)
        a.findViewById<View>(R.id.tab_mine).performClick()
        assertTrue(tab(a, 2) is MineFragment && tab(a, 2)!!.isVisible && tab(a, 1)!!.isHidden)
        await { CacheUtil.getH5() != null }
    }

    @Test
    fun homeFeedRowsTipsAndEntries() {
        login()
        val a = main()
        val child = tab(a, 0)!!.childFragmentManager.fragments.single() as HomeChildFragment
        val rows = child.mDatabind.rvHome
        await { items<NewHomeListDataBean>(rows).size == 5 && child.memberIdentity == 2 }
        assertEquals("送竹豆", child.mDatabind.tvQuanyi.text.toString())
        draw(a)
        fun row(i: Int) = rows.findViewHolderForAdapterPosition(i)!!.itemView
        fun <V : View> view(i: Int, id: Int) = row(i).findViewById<V>(id)

        // Type 0: a 3-column grid, a drama opens its detail, "more" opens its list on the stand-in.
        val grid = view<RecyclerView>(0, R.id.rv_list)
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(6, items<RadioDramaBean>(grid).size)
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(items<RadioDramaBean>(grid)[1].dramaId, opened(a, DramaDetailActivity::class.java).getStringExtra("dramaId"))
        view<View>(0, R.id.tv_more).performClick()
        opened(a, HomeMoreDefaultActivity::class.java).run {
            assertEquals("本周热播", getStringExtra("title"))
            assertEquals("/app/home/column/more?columnId=1818537724052267009", getStringExtra("param"))
        }
        // Type 1: a vertical list.
        val list = view<RecyclerView>(1, R.id.rv_list).layoutManager!!
        assertTrue(list !is GridLayoutManager && list.canScrollVertically())

        // Ranks: one page each, the dots and tabs follow the page, "more" sends the rank id minus one.
        val pager = view<ViewPager2>(3, R.id.bd_view_pager)
        assertEquals(3, pager.adapter!!.itemCount)
        val page = a.supportFragmentManager.fragments.filterIsInstance<HomeNewBdPageFragment>().first()
        assertEquals(6, (page.view as RecyclerView).adapter!!.itemCount)
        pager.setCurrentItem(2, false)
        assertEquals(listOf(false, false, true), items<BdPointBean>(view(3, R.id.rv_bd_point)).map { it.choose })
        assertEquals("3", items<HomeRankList>(view(3, R.id.rv_type_list)).single { it.choose }.rankId)
        view<View>(3, R.id.tv_more).performClick()
        assertEquals("2", opened(a, DramaMainBdListActivity::class.java).getStringExtra("subjectId"))

        // Labels: a tab fills the grid with its dramas; "more" switches the launcher to tab 1.
        val labels = view<RecyclerView>(4, R.id.rv_type_list)
        labels.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(items<HomeLabelBean>(labels)[1].dramaInfoVos, items<RadioDramaBean>(view(4, R.id.rv_list)))

        // A rebind reuses the grid's adapter and adds no second spacing.
        val gridAdapter = grid.adapter
        rows.adapter!!.notifyDataSetChanged()
        draw(a)
        assertSame(gridAdapter, view<RecyclerView>(0, R.id.rv_list).adapter)
        assertEquals(1, view<RecyclerView>(0, R.id.rv_list).itemDecorationCount)
        view<View>(4, R.id.tv_more).performClick()
        assertEquals(1, a.position)
    }

    @Test
    fun listenTabShowsTheVipBanner() {
        val a = main()
        a.findViewById<View>(R.id.tab_listen).performClick()
        val listen = tab(a, 1) as ListenFragment
        await { settle(); listen.mDatabind.ivVipBg.drawable != null }
    }
}
