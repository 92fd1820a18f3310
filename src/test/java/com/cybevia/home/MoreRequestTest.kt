package com.cybevia.home

import android.app.Activity
import backend.Backend
import com.cybevia.AppTest
import com.cybevia.owner.MoreRequest
import com.cybevia.owner.MoreResult
import com.cybevia.viewmodel.request.RequestHomeModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import java.util.concurrent.CountDownLatch

class MoreRequestTest : AppTest() {
    private val stage = Stage()

    @Before
    fun useStage() {
        System.setProperty("cybevia.baseUrl", stage.url)
    }

    @After
    fun closeStage() = stage.close()

    /** Lets late replies arrive and be delivered. */
    private fun linger() = repeat(30) { idle(); Thread.sleep(10) }

    private fun load(path: String, page: Int = 1): MoreResult {
        val model = RequestHomeModel()
        model.getHomeMoreList(app, path, 20, page, "weekCollectNum", "101,103")
        await { model.getHomeMoreListResult.value != null }
        return model.getHomeMoreListResult.value as MoreResult
    }

    @Test
    fun encryptedAndPlainDataAndBadShapes() {
        val rows = """{"total":1,"rows":[{"dramaId":"7"}]}"""
        stage.bodies += mapOf(
            "/enc" to """{"code":200,"data":"${Backend.des3(rows)}"}""",
            "/plain" to """{"code":200,"data":$rows}""",
            "/text" to """{"code":200,"data":{"rows":"[{\"dramaId\":\"7\"}]"}}""",
            "/none" to """{"code":200,"data":null}""",
            "/code" to """{"code":500,"msg":"x"}""")
        for (path in listOf("/enc", "/plain", "/text")) load(path, 3).run {
            assertTrue(success)
            assertEquals(3, page)
            assertEquals(listOf("7"), map { it.dramaId })
        }
        load("/none").run { assertTrue(success && isEmpty()) }
        assertTrue(stage.query!!, stage.query!!.contains("orderByColumn=weekCollectNum&labelIds=101,103"))
        load("/code").run { assertFalse(success); assertEquals("加载失败，请稍后重试", message) }
        listOf("""{"code":200}""", """{"code":200,"data":5}""", """{"code":200,"data":{}}""",
            """{"code":200,"data":{"rows":5}}""", """{"code":200,"data":{"rows":[null]}}""",
            """{"code":200,"data":"bm90IDNERVM="}""", "oops").forEachIndexed { i, body ->
            stage.bodies["/bad$i"] = body
            load("/bad$i").run { assertFalse(body, success); assertEquals("数据加载失败，请重试", message); assertTrue(isEmpty()) }
        }
    }

    @Test
    fun duplicatePageDroppedPageOneReplacesAndCancelDropsLateResults() {
        stage.bodies["/a"] = """{"code":200,"data":{"rows":[{"dramaId":"1"}]}}"""
        stage.gate = CountDownLatch(1)
        val model = RequestHomeModel()
        model.getHomeMoreList(app, "/a", 20, 2, null)
        await { stage.hits.get() == 1 }
        model.getHomeMoreList(app, "/a", 20, 2, null)
        model.getHomeMoreList(app, "/a", 20, 1, null)
        await { stage.hits.get() == 2 }
        stage.gate.countDown()
        await { model.getHomeMoreListResult.value != null }
        linger()
        assertEquals(1, (model.getHomeMoreListResult.value as MoreResult).page)
        assertEquals(2, stage.hits.get())

        stage.gate = CountDownLatch(1)
        val left = RequestHomeModel()
        left.getHomeMoreList(app, "/a", 20, 2, null)
        await { stage.hits.get() == 3 }
        MoreRequest.cancel(left)
        stage.gate.countDown()
        linger()
        assertNull(left.getHomeMoreListResult.value)

        // A request whose activity is gone does not block its page for the next activity.
        stage.gate = CountDownLatch(1)
        val gone = Robolectric.buildActivity(Activity::class.java).setup()
        left.getHomeMoreList(gone.get(), "/a", 20, 2, null)
        await { stage.hits.get() == 4 }
        gone.pause().stop().destroy()
        stage.gate.countDown()
        linger()
        left.getHomeMoreList(app, "/a", 20, 2, null)
        await { left.getHomeMoreListResult.value != null }
    }
}
