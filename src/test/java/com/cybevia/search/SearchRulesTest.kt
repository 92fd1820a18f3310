package com.cybevia.search

import com.cybevia.AppTest
import com.cybevia.owner.SearchController
import com.cybevia.owner.SearchFlow
import com.cybevia.viewmodel.request.DramaAllListErrorHandler
import com.cybevia.viewmodel.request.RequestHomeModel
import kotlinx.coroutines.Job
import me.hgj.jetpackmvvm.network.AppException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SearchRulesTest : AppTest() {
    private val posted = mutableListOf<Pair<Runnable, Long>>()
    private val requests = mutableListOf<SearchFlow.Ticket>()
    private var reused = 0
    private val flow = SearchFlow(object : SearchFlow.Scheduler {
        override fun post(task: Runnable, delayMillis: Long) { posted += task to delayMillis }
        override fun remove(task: Runnable) {}
    }, object : SearchFlow.Sink {
        override fun request(ticket: SearchFlow.Ticket) { requests += ticket }
        override fun reuseFirstPage() { reused++ }
    })
    private val model = RequestHomeModel().apply { ownerSearchFlow = flow }
    private fun pages() = requests.map { it.query to it.page }

    @Test
    fun newTextReplacesThePendingDebounce() {
        flow.changed("回"); flow.changed("回声")
        assertEquals(listOf(350L, 350L), posted.map { it.second })
        posted.forEach { it.first.run() } // the replaced task starts nothing even when it runs
        assertEquals(listOf("回声" to 1), pages())
    }

    @Test
    fun ticketsDecidePagingAndStaleRepliesAreDropped() {
        flow.submit("回声")
        val first = SearchController.capture(model)
        flow.loadMore("回声") // no page 2 before page 1 succeeded
        assertEquals(listOf("回声" to 1), pages())
        assertTrue(SearchController.success(model, first, false))
        assertEquals(2, model.dramaAllListNo)

        flow.submit("回声") // resubmitting reuses the loaded first page
        assertEquals(1, reused)
        flow.loadMore("回声")
        backend.stop()
        model.dramaAllList(isRefresh = false, name = "回声")
        await { model.dramaAllListResult.value != null }
        assertFalse(model.dramaAllListResult.value!!.isSuccess)
        flow.loadMore("回声") // a failure keeps the page: page 2 again
        assertEquals(listOf(2, 2), requests.drop(1).map { it.page })
        assertEquals(2, model.dramaAllListNo)

        val stale = SearchController.capture(model)
        val staleFailure = DramaAllListErrorHandler(false, "", model)
        flow.changed("雾城") // a new query supersedes the running page 2
        model.dramaAllListResult.value = null
        staleFailure(AppException(500, "late"))
        assertNull(model.dramaAllListResult.value)
        assertFalse(SearchController.success(model, stale, false))
        assertEquals(2, model.dramaAllListNo)

        flow.submit("雾城")
        assertTrue(SearchController.success(model, SearchController.capture(model), true))
        flow.loadMore("雾城") // an exhausted query loads no more
        assertEquals("雾城" to 1, pages().last())
    }

    @Test
    fun disposeCancelsTheRunningJob() {
        flow.submit("回声")
        val job = Job()
        SearchController.bindJob(SearchController.capture(model), job)
        flow.dispose()
        assertTrue(job.isCancelled)
        flow.submit("雾城")
        assertEquals(1, requests.size)
        val late = Job() // a job bound after its ticket ended is cancelled at once
        SearchController.bindJob(requests[0], late)
        assertTrue(late.isCancelled)
    }
}
