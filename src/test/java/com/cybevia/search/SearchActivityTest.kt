package com.cybevia.search

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.View.MeasureSpec
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.cybevia.AppTest
import com.cybevia.R
import com.cybevia.bean.RadioDramaBean
import com.cybevia.bean.SearchHistoryBean
import com.cybevia.objectbox.ObjectBox
import com.cybevia.ui.drama.DramaClassificationActivity1
import com.cybevia.ui.drama.DramaDetailActivity
import com.cybevia.ui.drama.SearchActivity
import com.cybevia.utils.CacheUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class SearchActivityTest : AppTest() {
    private fun tap(rv: RecyclerView, pos: Int) {
        rv.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(8000, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 720, 8000)
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    }

    @Test
    fun searchFromTypingToPage2AndHistory() {
        backend.addDramas("回声", 12)
        CacheUtil.setH5("https://h5.standin/")
        repeat(11) { ObjectBox.addGoodsSearchHistory(SearchHistoryBean(keyword = "旧词$it")) }
        val a = Robolectric.buildActivity(SearchActivity::class.java,
            Intent(app, SearchActivity::class.java).putExtra("keyword", "雾城")).setup().get()
        val b = a.mDatabind
        fun click(id: Int) = a.findViewById<View>(id).performClick()
        fun panels() = listOf(b.vHot, b.vHistory, b.vRecommend).map { it.visibility }

        // On open: hot list, recommended words, at most 10 history words, the extra as hint.
        await { items<RadioDramaBean>(b.rvHot).size == 10 && items<String>(b.rvRecommend).size == 6 }
        assertEquals("雾城", b.edSearch.hint.toString())
        assertEquals("旧词10", items<String>(b.rvHistory)[0])
        assertEquals(10, items<String>(b.rvHistory).size)

        // An empty box searches the hint word.
        click(R.id.tv_search)
        await { b.rvList.visibility == View.VISIBLE }
        assertEquals(listOf("雾城疑案"), items<RadioDramaBean>(b.rvList).map { it.name })
        assertEquals(List(3) { View.GONE }, panels())

        // Typing drops the old results and, after the debounce, suggests matching dramas.
        b.edSearch.setText("回声")
        assertEquals(View.GONE, b.rvList.visibility)
        settle(350)
        await { b.rvSearch.visibility == View.VISIBLE }
        val suggested = items<RadioDramaBean>(b.rvSearch)
        assertEquals(10, suggested.size)
        tap(b.rvSearch, 0)
        assertEquals(suggested[0].dramaId, opened(a, DramaDetailActivity::class.java).getStringExtra("dramaId"))

        // Submitting shows page 1; pulling up appends page 2; an exhausted query stops loading.
        b.edSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = items<RadioDramaBean>(b.rvList)
        assertEquals(10, results.size)
        assertEquals(View.VISIBLE, b.rvList.visibility)
        b.refresh.autoLoadMore()
        await { settle(100); results.size == 12 && b.refresh.state == RefreshState.None }
        b.refresh.autoLoadMore()
        await { settle(100); b.refresh.state == RefreshState.None }
        assertFalse(b.refresh.autoLoadMore())
        assertEquals(12, results.size)
        tap(b.rvList, 11)
        assertEquals(results[11].dramaId, opened(a, DramaDetailActivity::class.java).getStringExtra("dramaId"))

        // A superseded query's results never show.
        b.edSearch.setText("南屿"); click(R.id.tv_search)
        b.edSearch.setText("雾城"); click(R.id.tv_search)
        await { items<RadioDramaBean>(b.rvList).size == 1 }
        settle(); Thread.sleep(300); settle()
        assertEquals("雾城疑案", items<RadioDramaBean>(b.rvList).single().name)

        // Clearing the box brings the panels back, with history newest first.
        b.edSearch.setText("")
        assertEquals(List(3) { View.VISIBLE }, panels())
        assertEquals(listOf("雾城", "南屿", "回声", "旧词10"), items<String>(b.rvHistory).take(4))
        // Pulling on the panels loads nothing and the indicator closes.
        b.refresh.autoRefresh()
        await { settle(100); b.refresh.state == RefreshState.None }

        tap(b.rvHot, 0)
        assertEquals(items<RadioDramaBean>(b.rvHot)[0].dramaId, opened(a, DramaDetailActivity::class.java).getStringExtra("dramaId"))
        click(R.id.tv_copy)
        assertEquals("https://h5.standin/", (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        assertEquals("已复制链接", ShadowToast.getTextOfLatestToast())
        click(R.id.tv_class)
        opened(a, DramaClassificationActivity1::class.java)

        // The delete icon asks first, then clears the history.
        click(R.id.iv_history_del)
        assertEquals(14, ObjectBox.querySearchHistoryList().size)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(0, ObjectBox.querySearchHistoryList().size)
        assertEquals(View.GONE, b.vHistory.visibility)
        assertFalse(b.rvList.isShown)
    }
}
