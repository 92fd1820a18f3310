package com.cybevia.sign

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cybevia.AppTest
import com.cybevia.bean.SignListBean
import com.cybevia.network.apiService
import com.cybevia.owner.SignPromptController
import com.cybevia.owner.SignPromptGate
import com.cybevia.owner.SignPromptGate.NONE
import com.cybevia.owner.SignPromptGate.SHOW
import com.cybevia.owner.SignPromptGate.SIGN
import com.cybevia.owner.SignUi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Instant

/** The shape SignPromptController expects of its owner (as HomeChildFragment has it). */
class Owner : Fragment() {
    val shown = ArrayList<List<SignListBean>>()
    val mActivity get() = requireActivity()
    override fun onCreateView(i: LayoutInflater, c: ViewGroup?, s: Bundle?) = View(requireContext())
    fun showSignListPop(rows: ArrayList<SignListBean>) { if (SignPromptController.allowList(this, rows)) shown += rows }
}

/** An activity as the owner, which the controller takes as well. */
class OwnerActivity : FragmentActivity() {
    val shown = ArrayList<List<SignListBean>>()
    fun showSignListPop(rows: ArrayList<SignListBean>) { if (SignPromptController.allowList(this, rows)) shown += rows }
}

class SignRulesTest : AppTest() {
    @Before
    fun reset() = resetPrompt()

    private fun owner() = Owner().also {
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    private fun record() = app.getSharedPreferences("sign-prompt-daily-v1", 0).all.values.singleOrNull() as String?

    @Test
    fun gateKeepsOneAttemptPerDayAndRecordsDays() {
        val m = HashMap<String, String>()
        val g = SignPromptGate(object : SignPromptGate.Store {
            override fun get(key: String) = m[key]
            override fun put(key: String, value: String) = true.also { m[key] = value }
        })
        assertNull(g.begin("u", "2025-02-30"))
        val a = g.begin("u", "2025-01-01")!!
        assertNull(g.begin("u", "2025-01-01")) // one attempt per day
        assertEquals(NONE, g.calendar(a, "2025-01-01", false, false)) // not visible: waits
        assertEquals(SIGN, g.calendar(a, "2025-01-01", false, true))
        assertEquals("P:2025-01-01|2025-01-01", m["u"])
        g.result(a, true)
        assertEquals(SHOW, g.calendar(a, "2025-01-01", true, true))
        assertEquals("D:2025-01-01|2025-01-01", m["u"])
        assertNull(g.begin("u", "2025-01-01")) // the day is done
        val r = g.begin("u", "2025-01-01", true)!! // explicit recheck passes, but never signs a done day
        assertEquals(NONE, g.calendar(r, "2025-01-01", false, true))
        assertFalse(g.current(r))
        val b = g.begin("u", "2025-01-02")!!
        assertEquals(SIGN, g.calendar(b, "2025-01-02", false, true))
        g.result(b, true)
        assertEquals(NONE, g.calendar(b, "2025-01-03", true, true)) // server day changed
        assertFalse(g.current(b))
        val c = g.begin("u", "2025-01-04")!!
        g.calendar(c, "2025-01-04", false, true)
        g.result(c, false) // refused
        assertFalse(g.current(c))
        val d = g.begin("u", "2025-01-04")!!
        assertEquals(NONE, g.calendar(d, "2025-01-04", false, true)) // a started sign is not repeated
        assertFalse(g.current(d))
    }

    @Test
    fun labelsFollowBeijingDays() {
        val now = Instant.parse("2024-12-31T16:30:00Z").toEpochMilli() // 2025-01-01 00:30 in Beijing
        assertEquals("今天：2025年1月1日（北京时间）", SignUi.today(now))
        assertEquals("今天\n01-01", SignUi.rowLabelAt("2025-01-01", false, now))
        assertEquals("昨天\n2024-12-31", SignUi.rowLabelAt("2024-12-31", false, now))
        assertEquals("昨天·补签\n2024-12-31", SignUi.rowLabelAt("2024-12-31", true, now))
        assertEquals("2024-12-30" to "01-02", SignUi.rowLabelAt("2024-12-30", false, now) to SignUi.rowLabelAt("2025-01-02", false, now))
        assertEquals("2025/1/2" to "", SignUi.rowLabelAt("2025/1/2", false, now) to SignUi.rowLabelAt(null, false, now))
        assertEquals("5竹豆" to "0竹豆", SignUi.reward("5", "bamboo", true) to SignUi.reward(null, "bamboo"))
        assertEquals("历史积分" to "已签到", SignUi.reward("5", "integral", true) to SignUi.reward("1", "vip", true))
        assertEquals("1竹豆", SignUi.reward("1", "vip", false))
    }

    @Test
    fun refusedSignEndsTheAttempt() {
        val o = owner()
        SignPromptController.begin(o) // logged out: nothing
        assertNull(record())
        login()
        idle()
        SignPromptController.begin(o)
        while (shadowOf(Looper.getMainLooper()).isIdle) Thread.sleep(5) // the unsigned list is in
        runBlocking { apiService.sign() } // signed elsewhere meanwhile: the prompt's sign is refused
        await { record()?.startsWith("P:") == true }
        await { SignPromptController.begin(o); record()?.startsWith("D:") == true } // a new attempt reads the list
        assertTrue(o.shown.isEmpty())
    }

    @Test
    fun secondBeginTheSameDayShowsNothing() {
        login()
        val o = owner()
        SignPromptController.begin(o)
        await { o.shown.size == 1 }
        assertTrue(o.shown[0][0].isSign && serverSigned())
        SignPromptController.begin(o)
        settle(6 * 60_000) // past the recheck interval
        SignPromptController.begin(o)
        Thread.sleep(300); idle()
        assertEquals(1, o.shown.size)
    }

    @Test
    fun activityOwnerIsShownTheList() {
        login()
        val o = Robolectric.buildActivity(OwnerActivity::class.java).setup().get()
        SignPromptController.begin(o)
        await { o.shown.size == 1 }
    }

    @Test
    fun timeoutFailsTheFlow() {
        login()
        val o = owner()
        ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { // takes the list request, never answers
            System.setProperty("cybevia.baseUrl", "http://127.0.0.1:${it.localPort}/prod-api")
            SignPromptController.begin(o)
            settle(45_000)
            System.setProperty("cybevia.baseUrl", backend.baseUrl())
            assertTrue(o.shown.isEmpty())
            assertFalse(serverSigned())
            SignPromptController.begin(o) // the attempt ended, so a new one runs
            await { o.shown.size == 1 }
        }
    }
}
