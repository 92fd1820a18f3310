package com.cybevia

import android.os.Looper
import backend.Backend
import com.cybevia.utils.CacheUtil
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Base of the app's tests: each test gets a fresh backend stand-in on loopback, seeded from its
 * data file, and the app pointed at it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var backend: Backend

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
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }
}
