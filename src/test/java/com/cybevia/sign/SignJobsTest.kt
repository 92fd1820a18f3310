package com.cybevia.sign

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cybevia.AppTest
import com.cybevia.R
import com.cybevia.network.apiService
import com.cybevia.owner.SignPromptController
import com.cybevia.ui.fragment.HomeChildFragment
import com.cybevia.ui.wallet.IntegralExChangeMainActivity
import com.cybevia.ui.welfare.SignActivity
import com.cybevia.ui.welfare.WelFareRecordActivity
import com.cybevia.ui.welfare.WelFareRecordChild1Fragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Modifier
import java.time.LocalDate
import java.time.ZoneId

/** SignPromptController keeps its state in statics, which outlive one test's application. */
fun resetPrompt() = SignPromptController::class.java.declaredFields.filter { Modifier.isStatic(it.modifiers) }.forEach {
    it.isAccessible = true
    val v = it.get(null)
    if (v is MutableMap<*, *>) v.clear() else it.set(null, null)
}

fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

fun day(back: Long): String = LocalDate.now(ZoneId.of("Asia/Shanghai")).minusDays(back).toString().substring(5)

fun serverSigned() = runBlocking { apiService.signList().data!![0].isSign }

class SignJobsTest : AppTest() {
    @Before
    fun reset() = resetPrompt()

    private fun cell(rv: RecyclerView, i: Int, id: Int) = rv.getChildAt(i).findViewById<TextView>(id).text.toString()

    @Test
    fun signScreenSignsShowsGridRecordsAndShares() {
        login()
        val a = Robolectric.buildActivity(SignActivity::class.java).setup().get()
        val b = a.mDatabind
        await { b.tvDay.text == "已连续签到1天" && b.tvJf.text == "125" && b.rvRecord.childCount == 5 && b.rvSign.childCount == 7 }
        assertTrue(serverSigned())
        assertEquals("今天\n${day(0)}" to "5竹豆", cell(b.rvSign, 0, R.id.tv_day) to cell(b.rvSign, 0, R.id.tv_state))
        assertEquals("昨天·补签\n${day(1)}", cell(b.rvSign, 1, R.id.tv_day))
        assertTrue(b.tvDate.text.startsWith("今天：") && b.tvDate.text.endsWith("（北京时间）"))
        assertTrue(texts(b.root).containsAll(listOf("我的竹豆：", "签到竹豆记录", "积分兑换")))
        assertEquals(View.GONE, b.tvMore.visibility)
        b.rvSign.getChildAt(2).performClick() // a later day: nothing
        Thread.sleep(300); idle()
        assertEquals("已连续签到1天", b.tvDay.text)
        b.rvSign.getChildAt(1).performClick() // yesterday: repair
        await { b.tvDay.text == "已连续签到5天" && b.tvJf.text == "135" && b.rvRecord.childCount == 6 }
        assertEquals("昨天\n${day(1)}", cell(b.rvSign, 1, R.id.tv_day))
        assertEquals(View.VISIBLE, b.tvMore.visibility)

        // Another visit: the stand-in refuses the sign, the screen still fills.
        val a2 = Robolectric.buildActivity(SignActivity::class.java).setup().get()
        val b2 = a2.mDatabind
        await { toast() == "今天已经签到过了，明天再来吧" && b2.tvDay.text == "已连续签到5天" && b2.rvSign.childCount == 7 }

        b2.ivShare.performClick()
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pop_save).performClick()
        await { toast() == "已保存到相册" && !ShadowDialog.getLatestDialog().isShowing }
        b2.ivShare.performClick()
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pop_share).performClick()
        val s = shadowOf(a2)
        var chooser: Intent? = null
        await { chooser = s.nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_SEND, (chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)

        for (v in listOf(b2.tvMore, a2.findViewById(R.id.tv_jf1))) {
            v.performClick()
            s.nextStartedActivity.run { assertEquals(WelFareRecordActivity::class.java.name to "sign_bamboo", component!!.className to getStringExtra("ledger")) }
        }
        a2.findViewById<View>(R.id.btn_buy).performClick()
        val buy = s.nextStartedActivity
        assertEquals(IntegralExChangeMainActivity::class.java.name, buy.component!!.className)
        val shop = Robolectric.buildActivity(IntegralExChangeMainActivity::class.java, buy).setup().get()
        await { "7天VIP体验卡 200积分" in texts(shop.window.decorView).joinToString() }
    }

    private fun records(ledger: String?): List<List<String>> {
        val i = Intent(app, WelFareRecordActivity::class.java)
        if (ledger != null) i.putExtra("ledger", ledger)
        val a = Robolectric.buildActivity(WelFareRecordActivity::class.java, i).setup().get()
        assertTrue(texts(a.mDatabind.root).containsAll(listOf("获取记录", "使用记录")))
        val lists = { a.supportFragmentManager.fragments.filterIsInstance<WelFareRecordChild1Fragment>().map { it.requireView().findViewById<RecyclerView>(R.id.rv_record) } }
        await { lists().size == 2 && lists()[0].childCount > 0 }
        Thread.sleep(200); idle()
        // Paging: the next page of the earned side is empty, so the list ends.
        val srl = lists()[0].parent as SmartRefreshLayout
        srl.autoLoadMore()
        await { settle(100); "No More Data" in texts(srl) }
        return listOf(texts(a.mDatabind.toolbar)) + lists().map { rv -> (0 until rv.childCount).map { texts(rv.getChildAt(it))[1] } }
    }

    @Test
    fun recordTabsListEachSideOfTheLedger() {
        login()
        val (title, earned, used) = records("sign_bamboo")
        assertEquals(listOf("签到竹豆明细"), title)
        assertEquals(listOf("+10竹豆", "+5竹豆", "+5竹豆", "+5竹豆"), earned)
        assertEquals(emptyList<String>(), used)
        val (title2, earned2, used2) = records(null)
        assertEquals(listOf("福利记录"), title2)
        assertEquals(listOf("+50积分") to listOf("-20积分"), earned2 to used2)
    }

    private fun home(): HomeChildFragment {
        val m = main()
        fun all(f: List<Fragment>): List<Fragment> = f + f.flatMap { all(it.childFragmentManager.fragments) }
        lateinit var h: HomeChildFragment
        await { all(m.supportFragmentManager.fragments).filterIsInstance<HomeChildFragment>().firstOrNull()?.also { h = it } != null }
        return h
    }

    @Test
    fun homeTabSignsOncePerDayAndShowsTheList() {
        login()
        home()
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val pop = ShadowDialog.getLatestDialog()
        val t = texts(pop.window!!.decorView)
        assertTrue(serverSigned())
        assertTrue(t.containsAll(listOf("签到成功", "1", "今天\n${day(0)}", "昨天·补签\n${day(1)}")))
        assertTrue(t.any { it.startsWith("今天：") && it.endsWith("（北京时间）") })
        pop.dismiss()
        val again = home()
        await { again.memberIdentity != 0 }
        Thread.sleep(300); idle()
        assertSame(pop, ShadowDialog.getLatestDialog())
    }
}
