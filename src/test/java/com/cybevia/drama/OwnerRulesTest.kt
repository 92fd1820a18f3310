// In the package of the package-private rule classes.
package com.cybevia.owner

import com.cybevia.AppTest
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import java.net.InetSocketAddress
import java.util.UUID

/** Rules of the usage heartbeat and the quality events. */
class OwnerRulesTest : AppTest() {
    @Test
    fun playbackQualityReportsOneStartupPerAttempt() {
        val events = mutableListOf<String>()
        val q = PlaybackQuality { name, cost, result, code -> events += "${name.drop(9)} $cost $result $code" }
        val a = Any()
        var g = q.begin(a, 0)
        q.loading(a, g, true, 50); q.loading(a, g, false, 80) // no buffering before audio
        q.rendered(a, g, 100); q.rendered(a, g, 200)
        q.loading(a, g, true, 300); q.loading(a, g, true, 350); q.loading(a, g, false, 400)
        q.error(a, g, 500, "E1"); q.error(a, g, 600, "E2")
        g = q.begin(a, 1000); q.error(a, g, 1100, "E3")
        g = q.begin(a, 2000); q.pause(a, g, 2500); q.resume(a, g); q.rendered(a, g, 2600)
        assertEquals(listOf("startup 100 success NONE", "buffer 100 null null", "error 0 null E1",
            "startup 100 error E3", "startup 500 cancelled NONE"), events)
    }

    @Test
    fun reportCooldownRetryAndEviction() {
        val r = PlaybackReport()
        assertNull(r.prepare("bad id!", "NO_SOUND", 0) ?: r.prepare("s1", "LOUD", 0))
        val t = r.prepare("s1", "NO_SOUND", 1000)
        assertTrue(r.claim(t))
        assertSame(t, r.prepare("s1", "BUFFERING", 60_999))
        assertFalse(r.claim(t))
        r.retry(t)
        assertTrue(r.claim(t))
        assertNotSame(t, r.prepare("s1", "NO_SOUND", 61_000))
        assertTrue(r.claim(r.prepare("s1", "NO_SOUND", 70_000)))
        for (i in 0..127) r.prepare("e$i", "NO_SOUND", 70_000)
        assertTrue(r.claim(r.prepare("s1", "NO_SOUND", 70_001))) // the oldest series was evicted
    }

    @Test
    fun stallMonitorMeasuresOnlyTheCurrentLongDispatch() {
        val m = StallMonitor()
        fun stall(end: Long, allowed: Boolean = true, between: () -> Unit = {}) =
            m.ping(0, true).let { between(); m.recover(it, end, allowed) }
        val t = m.ping(0, true)
        assertEquals(6000L, m.recover(t, 6000, true))
        assertEquals(listOf(-1L, -1L, -1L, -1L, 600_000L, -1L), listOf(m.recover(t, 7000, true), stall(4999),
            stall(9000, false), stall(9000) { m.ping(10, true) }, stall(700_000), m.ping(0, false)))
    }

    @Test
    fun crashBridgeRecordsBeforeThePreviousHandler() {
        val order = mutableListOf<String>()
        val previous = Thread.UncaughtExceptionHandler { _, _ -> order += "previous" }
        val t = Thread.currentThread()
        QualityCrashBridge({ order += "sink" }, previous).uncaughtException(t, Error())
        QualityCrashBridge({ throw Error() }, previous).uncaughtException(t, Error())
        assertEquals(listOf("sink", "previous", "previous"), order)
    }

    private class Mem(var ok: Boolean = true) : QualityBuffer.Store {
        var saved = listOf<QualityBuffer.Record>()
        override fun load() = saved
        override fun save(data: List<QualityBuffer.Record>) = ok.also { if (ok) saved = data }
    }

    @Test
    fun bufferCapsDuplicatesBatchesAndBackoff() {
        val store = Mem()
        var b = QualityBuffer(store)
        repeat(130) { b.add("$it", "{}") }
        b.add("5", "{}")
        assertEquals(128 to "2", b.size() to store.saved[0].id)
        b = QualityBuffer(store.apply { saved = saved + saved })
        assertEquals(128 to 20, b.size() to b.batch().size)
        b = QualityBuffer(Mem())
        b.add("big", "x".repeat(32_768))
        repeat(10) { b.add("$it", "x".repeat(30_000)) }
        assertEquals(8, b.size())
        b = QualityBuffer(Mem())
        repeat(3) { b.add("$it", "x".repeat(10_000)) }
        b.ack(b.batch().also { assertEquals(2, it.size) }, false)
        assertEquals(3, b.size())
        val failing = Mem(false)
        b = QualityBuffer(failing)
        assertFalse(b.add("a", "{}"))
        b.ack(b.batch(), true)
        assertEquals(1, b.size())
        failing.ok = true
        b.ack(b.batch(), true)
        assertEquals(0, b.size())
        assertEquals(listOf(30_000L, 30_000L, 120_000L, 1_800_000L), listOf(0, 1, 3, 7).map { QualityBuffer.backoff(it) })
    }

    @Test
    fun diskStoreAcceptsOnlyExactSafeEvents() {
        fun valid(type: String, vararg extra: Pair<String, Any>) = QualityRuntime.DiskStore.valid(JSONObject(mapOf(
            "eventId" to UUID.randomUUID().toString(), "type" to type, "occurredAt" to 1, "appVersionCode" to 360,
            "appVersionName" to "3.6.0", "androidApi" to 35, "manufacturer" to "m", "model" to "x") + extra))
        val frame = mapOf("className" to "A", "methodName" to "b", "fileName" to "A.java", "lineNumber" to 1)
        assertTrue(valid("playback_report", "seriesId" to "100101", "errorCode" to "NO_SOUND"))
        assertTrue(valid("app_crash", "exceptionClass" to "E", "frames" to List(8) { frame }))
        assertFalse(valid("app_crash", "exceptionClass" to "E", "frames" to List(9) { frame }))
        assertFalse(valid("playback_buffer", "durationMs" to 5, "extra" to 1))
        assertFalse(valid("playback_buffer", "durationMs" to 600_001))
        assertFalse(valid("playback_report", "seriesId" to "100101", "errorCode" to "LOUD"))
        assertFalse(valid("playback_error", "errorCode" to "see https://x"))
        assertFalse(valid("playback_error", "errorCode" to "E", "androidApi" to 101))
        assertFalse(valid("playback_error", "errorCode" to "E", "eventId" to UUID.randomUUID().toString().uppercase()))
    }

    @Test
    fun eventsAreSanitised() {
        assertEquals(listOf("ok", "f", "f", "f", "f", "f"), listOf("ok", null, "x".repeat(21), "A", "call13800138000",
            "mytoken").map { QualityEvent.safe(it, "[a-z0-9 ]+", 20, "f") })
        val frames = QualityEvent.frames(Array(9) { StackTraceElement("a.B", "<init>", "x.py", -5) })
        assertEquals(8 to mapOf("className" to "a.B", "methodName" to "<init>", "fileName" to "Unknown", "lineNumber" to -2),
            frames.size to frames[0])
        val done = QualityEvent.complete(mapOf("type" to "t", "model" to "mine", "x" to 1), 1, "v 1", 35, "M@k", "Mo", 5, "id")
        assertEquals(listOf("unknown", "Unknown", "mine", 1), listOf(done["appVersionName"], done["manufacturer"], done["model"], done["x"]))
    }

    private class Fake(var id: String? = "NOT-A-UUID", var seq: Long = UsageSession.MAX_SEQUENCE) : UsageSession.Store, UsageSession.Transport {
        var durable = true
        val sent = mutableListOf<String>()
        val acks = ArrayDeque<UsageSession.Ack>()
        var during: () -> Unit = {}
        override fun installationId() = id
        override fun sequence() = seq
        override fun save(installationId: String, sequence: Long) = durable.also { if (it) { id = installationId; seq = sequence } }
        override fun firstInstallTime() = 7L
        override fun send(event: UsageSession.Event): UsageSession.Ack {
            assertEquals(seq, event.eventSeq) // stored before it is sent
            sent += "${event.eventSeq} ${event.foreground} ${event.playing}"
            during().also { during = {} }
            return acks.removeFirstOrNull() ?: UsageSession.Ack(true, event.eventSeq)
        }
    }

    @Test
    fun sessionSequencesChangesAndRecoversTheServerSequence() {
        val f = Fake()
        val tasks = ArrayDeque<Pair<Runnable, Long>>()
        val s = UsageSession({ task, delay -> tasks += task to delay; UsageSession.Cancel { tasks.removeIf { it.first === task } } }, f, f)
        fun run() = tasks.removeFirst().also { assertEquals(0L, it.second) }.first.run()
        val a = "a"; val b = "b"
        s.started(a); s.started(b)
        run()
        assertNotEquals("NOT-A-UUID", f.id) // a malformed id is replaced, an exhausted sequence restarts
        assertEquals(listOf(60_000L), tasks.map { it.second })
        s.playback(true)
        f.during = { s.stopped(a); s.stopped(b) } // a change while sending is reported right after
        run(); run()
        s.stopped(a)
        s.playback(false)
        run()
        assertTrue(tasks.isEmpty()) // nothing in the foreground, nothing playing: no periodic beat
        assertEquals(listOf("1 true false", "2 true true", "3 false true", "4 false false"), f.sent)
        // The stand-in is ahead: its sequence is adopted and sent once more at once, not twice.
        f.acks += listOf(UsageSession.Ack(false, 20), UsageSession.Ack(false, 30))
        s.started(a)
        run(); run()
        assertEquals(listOf("5 true false", "21 true false"), f.sent.drop(4))
        assertEquals(listOf(60_000L), tasks.map { it.second })
        // A sequence that cannot be stored is never sent.
        f.durable = false
        s.playback(true)
        run()
        assertEquals(6, f.sent.size)
    }

    @Test
    fun transportAcceptsOnlyAWellFormedAcknowledgement() {
        val event = UsageSession.Event().apply { installationId = UUID.randomUUID().toString(); eventSeq = 3 }
        fun send(url: String) = UsageHttpTransport(object : UsageHttpTransport.Source {
            override fun endpoint() = url
            override fun token() = "t"
        }).send(event)
        val real = backend.baseUrl() + "/api/usage/heartbeat"
        assertEquals(true to 3L, send(real).let { it.accepted to it.lastSequence })
        event.eventSeq = 2
        assertEquals(false to 3L, send(real).let { it.accepted to it.lastSequence })

        var status = 302
        var body = ""
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { x ->
            x.sendResponseHeaders(status, body.length.toLong()); x.responseBody.use { it.write(body.toByteArray()) }
        }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}/"
        fun ack(a: Any, seq: Any, time: Any = 1) = """{"code":200,"data":{"accepted":$a,"lastSequence":$seq,"serverTime":$time}}"""
        // A redirect, then malformed bodies, are refused; the last is well formed.
        for (b in listOf(ack(true, 9), """{"code":500}""", ack(true, 5.5), ack(true, 9007199254740992), ack("\"yes\"", 1),
                ack(true, 1, "null"), ack(true, 9))) {
            body = b
            assertEquals(b, b == ack(true, 9) && status == 200, runCatching { send(url) }.isSuccess)
            status = 200
        }
        server.stop(0)
    }
}
