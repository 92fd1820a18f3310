/*
 * View helpers shared by the screens: list and pager setup, a click guard for list items, paged
 * list delivery into an adapter with its refresh layout, and a title tab strip for MagicIndicator
 * bound to a ViewPager2.
 */
package com.cybevia.ext

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.cybevia.network.ListDataUiState
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.abs.IPagerNavigator

import java.util.ArrayList

/**
 * Sets the layout manager and adapter and returns the list itself, so calls can be chained.
 */
fun RecyclerView.init(
    layoutManager: RecyclerView.LayoutManager,
    adapter: RecyclerView.Adapter<*>
): RecyclerView {
    this.layoutManager = layoutManager
    this.adapter = adapter
    return this
}

/**
 * Shows the fragments as the pages of this pager, in list order, hosted by the activity.
 */
fun ViewPager2.initActivity(
    activity: AppCompatActivity,
    fragments: ArrayList<Fragment>
): ViewPager2 {
    adapter = object : FragmentStateAdapter(activity) {
        override fun createFragment(position: Int): Fragment = fragments[position]

        override fun getItemCount(): Int = fragments.size
    }
    return this
}

/**
 * Item click that ignores a second tap within interval milliseconds of the last accepted one, so
 * a double tap opens one screen, not two.
 */
fun BaseQuickAdapter<*, *>.setNbOnItemClickListener(
    interval: Long = 1000L,
    action: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit
) {
    var lastClick = 0L
    setOnItemClickListener { adapter, view, position ->
        val now = System.currentTimeMillis()
        if (now - lastClick >= interval) {
            lastClick = now
            action(adapter, view, position)
        }
    }
}

/**
 * Delivers one page into the adapter: a refresh replaces the list, a later page is appended, and
 * an empty later page ends load-more. A failure only closes the running indicator, marked failed.
 */
@Suppress("UNCHECKED_CAST")
fun <T> ListDataUiState<*>.loadListData(
    adapter: BaseQuickAdapter<T, *>,
    refresh: SmartRefreshLayout
) {
    if (!isSuccess) {
        if (isRefresh) refresh.finishRefresh(false) else refresh.finishLoadMore(false)
        return
    }
    val rows = listData as List<T>
    if (isRefresh) {
        adapter.setList(rows)
        refresh.finishRefresh()
        refresh.resetNoMoreData()
    } else if (rows.isEmpty()) {
        refresh.finishLoadMoreWithNoMoreData()
    } else {
        adapter.addData(rows)
        refresh.finishLoadMore()
    }
}

/**
 * Fills the indicator with one tab per title and keeps it in step with the pager: a tab tap shows
 * its page, and a page change selects its tab and is passed to action. Colors are resource ids;
 * adjustMode shares the width equally between the tabs, textSize is in sp, and selectedBold
 * bolds the selected title.
 */
fun MagicIndicator.bindMessageViewPager2(
    viewPager: ViewPager2,
    titles: MutableList<String>,
    selectedColor: Int,
    normalColor: Int,
    lineColor: Int,
    adjustMode: Boolean,
    textSize: Float,
    selectedBold: Boolean,
    action: (index: Int) -> Unit = {}
) {
    val tabs = TitleNavigator(
        context, titles,
        ContextCompat.getColor(context, selectedColor),
        ContextCompat.getColor(context, normalColor),
        ContextCompat.getColor(context, lineColor),
        adjustMode, textSize, selectedBold
    ) { index -> viewPager.currentItem = index }
    setNavigator(tabs)
    viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            this@bindMessageViewPager2.onPageSelected(position)
            action.invoke(position)
        }
    })
}

/**
 * A row of titles, each with an underline shown only under the selected one.
 */
private class TitleNavigator(
    context: Context,
    private val titles: List<String>,
    private val selectedColor: Int,
    private val normalColor: Int,
    private val lineColor: Int,
    private val adjustMode: Boolean,
    private val textSize: Float,
    private val selectedBold: Boolean,
    private val onTabClick: (Int) -> Unit
) : LinearLayout(context), IPagerNavigator {

    private var selected = 0

    init {
        orientation = HORIZONTAL
        notifyDataSetChanged()
    }

    override fun onAttachToMagicIndicator() {}

    override fun onDetachFromMagicIndicator() {}

    override fun notifyDataSetChanged() {
        removeAllViews()
        val density = resources.displayMetrics.density
        titles.forEachIndexed { index, title ->
            val tab = LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER
                val padding = (12 * density).toInt()
                setPadding(padding, 0, padding, 0)
                setOnClickListener { onTabClick(index) }
            }
            tab.addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            }, LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f))
            tab.addView(View(context).apply { setBackgroundColor(lineColor) },
                LayoutParams((20 * density).toInt(), (2 * density).toInt()))
            addView(
                tab,
                if (adjustMode) LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                else LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            )
        }
        if (selected >= titles.size) selected = 0
        showSelected()
    }

    override fun onPageSelected(position: Int) {
        selected = position
        showSelected()
    }

    private fun showSelected() {
        for (index in 0 until childCount) {
            val tab = getChildAt(index) as ViewGroup
            val chosen = index == selected
            (tab.getChildAt(0) as TextView).apply {
                setTextColor(if (chosen) selectedColor else normalColor)
                typeface = if (chosen && selectedBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
            tab.getChildAt(1).visibility = if (chosen) View.VISIBLE else View.INVISIBLE
        }
    }
}
