package com.cybevia.home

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
        MoreRequest.start(model, app, path, 20, page)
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
        MoreRequest.start(model, app, "/a", 20, 2)
        await { stage.hits.get() == 1 }
        MoreRequest.start(model, app, "/a", 20, 2)
        MoreRequest.start(model, app, "/a", 20, 1)
        await { stage.hits.get() == 2 }
        stage.gate.countDown()
        await { model.getHomeMoreListResult.value != null }
        linger()
        assertEquals(1, (model.getHomeMoreListResult.value as MoreResult).page)
        assertEquals(2, stage.hits.get())

        stage.gate = CountDownLatch(1)
        val left = RequestHomeModel()
        MoreRequest.start(left, app, "/a", 20, 2)
        await { stage.hits.get() == 3 }
        MoreRequest.cancel(left)
        stage.gate.countDown()
        linger()
        assertNull(left.getHomeMoreListResult.value)
    }
}
