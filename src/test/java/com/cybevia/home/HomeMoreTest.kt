package com.cybevia.home

import android.content.Intent
import com.cybevia.AppTest
import com.cybevia.bean.RadioDramaBean
import com.cybevia.ui.adapter.DramaVerticalAdapter1
import com.cybevia.ui.drama.HomeMoreDefaultActivity
import com.lzy.okgo.OkGo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CountDownLatch

class HomeMoreTest : AppTest() {
    @Test
    fun morePagesRefreshEndFailureAndLeaving() {
        val c = Robolectric.buildActivity(HomeMoreDefaultActivity::class.java,
            Intent(app, HomeMoreDefaultActivity::class.java).putExtra("title", "本周热播")
                .putExtra("param", "/app/home/column/more?columnId=1818537724052267009").putExtra("from", "home")).setup()
        val b = c.get().mDatabind
        val rows = (b.rvWeekHot.adapter as DramaVerticalAdapter1).data
        // Lets the indicator close from the last page before pulling again.
        fun pull(refresh: Boolean) = settle(2000).let { if (refresh) b.srlRefresh.autoRefresh() else b.srlRefresh.autoLoadMore() }
            .also { settle(2000) }
        assertEquals("本周热播", b.tvToolbarTitle.text.toString())
        await { rows.size == 20 }
        val first = rows.map(RadioDramaBean::dramaId)
        assertTrue(pull(false))
        await { rows.size == 30 }
        // Page 3 is empty: load-more ends until the next refresh.
        assertTrue(pull(false))
        await { !b.srlRefresh.isLoading }
        assertFalse(pull(false))
        assertTrue(pull(true))
        await { rows.size == 20 }
        assertEquals(first, rows.map(RadioDramaBean::dramaId))

        System.setProperty("cybevia.baseUrl", "http://127.0.0.1:1")
        assertTrue(pull(false))
        await { ShadowToast.getTextOfLatestToast() == "加载失败，请检查网络后重试" }
        assertEquals(20, rows.size)

        Stage().use { stage ->
            stage.gate = CountDownLatch(1)
            System.setProperty("cybevia.baseUrl", stage.url)
            assertTrue(pull(false))
            await { stage.hits.get() == 1 }
            c.pause().stop().destroy()
            await { OkGo.getInstance().okHttpClient.dispatcher.runningCallsCount() == 0 }
        }
    }
}
