package com.cybevia.home

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cybevia.AppTest
import com.cybevia.R
import com.cybevia.bean.BdPointBean
import com.cybevia.bean.HomeLabelBean
import com.cybevia.bean.HomeRankList
import com.cybevia.owner.HomeListReuse
import com.cybevia.ui.adapter.BdPointAdapter
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test

class HomeListReuseTest : AppTest() {
    @Test
    fun managerKeptOrReplaced() {
        val rv = RecyclerView(app)
        val grid = HomeListReuse.horizontal(rv)
        val manager = rv.layoutManager as GridLayoutManager
        rv.addItemDecoration(GridSpacingItemDecoration(3, 8, false))
        assertSame(grid, HomeListReuse.horizontal(rv))
        assertSame(manager, rv.layoutManager)
        // A grid left from an earlier bind becomes a plain vertical list without its spacing.
        assertNotSame(grid, HomeListReuse.vertical(rv))
        assertEquals(LinearLayoutManager::class.java, rv.layoutManager!!.javaClass)
        assertEquals(0, rv.itemDecorationCount)
        HomeListReuse.labels(rv)
        assertEquals(RecyclerView.HORIZONTAL, (rv.layoutManager as LinearLayoutManager).orientation)
        HomeListReuse.ranks(rv)
        assertEquals(4, (rv.layoutManager as GridLayoutManager).spanCount)
    }

    @Test
    fun selectedRankAndLabelFallBack() {
        val more = View(app).apply { id = R.id.tv_more }
        val holder = BaseViewHolder(FrameLayout(app).apply { addView(more) })
        HomeListReuse.scopeMore(holder, RecyclerView(app))
        assertEquals("1", HomeListReuse.selectedRank(more))
        assertEquals(0L, HomeListReuse.selectedLabel(more))

        val rankList = RecyclerView(app)
        HomeListReuse.scopeMore(holder, rankList)
        val ranks = HomeListReuse.ranks(rankList)
        ranks.setList(listOf(HomeRankList("5"), HomeRankList("6")))
        assertEquals("5", HomeListReuse.selectedRank(more))
        ranks.data[1].choose = true
        assertEquals("6", HomeListReuse.selectedRank(more))

        val labelList = RecyclerView(app)
        HomeListReuse.scopeMore(holder, labelList)
        val labels = HomeListReuse.labels(labelList)
        labels.setList(listOf(HomeLabelBean(7L), HomeLabelBean(8L)))
        assertEquals(7L, HomeListReuse.selectedLabel(more))
        labels.data[1].isChoose = true
        assertEquals(8L, HomeListReuse.selectedLabel(more))
    }

    @Test
    fun onePageCallback() {
        val pager = ViewPager2(app)
        pager.adapter = BdPointAdapter().apply { setList(List(3) { BdPointBean(it) }) }
        val seen = List(2) { arrayListOf<Int>() }
        val callbacks = seen.map { list ->
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) { list += position }
            }
        }
        callbacks.forEach { HomeListReuse.replacePageCallback(pager, it) }
        pager.setCurrentItem(2, false)
        HomeListReuse.clearPageCallback(pager)
        pager.setCurrentItem(1, false)
        assertEquals(listOf(listOf(0), listOf(0, 2)), seen)
    }
}
