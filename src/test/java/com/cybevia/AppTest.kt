package com.cybevia

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cybevia.ui.MainActivity
import com.cybevia.utils.CacheUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Base of the app's tests: each test gets a fresh backend stand-in on loopback, seeded from its
 * data file, and the app pointed at it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var backend: Backend

    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        backend = Backend.start(0)
        System.setProperty("cybevia.baseUrl", backend.baseUrl())
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    /** Signs in as the seeded user 10001. */
    fun login() {
        CacheUtil.setToken("standin-token-10001")
        CacheUtil.setUserId("10001")
    }

    /** Runs the main looper until [done] holds, while replies arrive from the stand-in. */
    fun await(timeoutMs: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** Runs what the main looper has due now. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper with its clock moved on by [ms], so delayed and frame callbacks run too. */
    fun settle(ms: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Text of the latest toast, also when utilcode (blankj) draws it in a custom view. */
    fun toast() = ShadowToast.getLatestToast()?.let {
        it.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> items(rv: RecyclerView) = (rv.adapter as BaseQuickAdapter<T, *>).data

    /** The next activity [a] started, checked to be a [cls]. */
    fun opened(a: Activity, cls: Class<*>) =
        shadowOf(a).nextStartedActivity.also { assertEquals(cls.name, it.component!!.className) }

    fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    fun tab(a: MainActivity, i: Int) = a.supportFragmentManager.findFragmentByTag("tab$i")

    /** The value of a screen's private `by lazy` property [name], such as its request model. */
    @Suppress("UNCHECKED_CAST")
    fun <T> lazyValue(screen: Any, name: String) = (screen.javaClass.getDeclaredField("$name\$delegate")
        .apply { isAccessible = true }.get(screen) as Lazy<*>).value as T
}
