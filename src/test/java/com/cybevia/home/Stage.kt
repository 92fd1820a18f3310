package com.cybevia.home

import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * A loopback server for "more" pages of a chosen shape: answers each path with the body set for
 * it, counting requests and keeping the last query, once [gate] is open.
 */
class Stage : Closeable {
    val bodies = ConcurrentHashMap<String, String>()
    val hits = AtomicInteger()
    @Volatile var query: String? = null
    @Volatile var gate = CountDownLatch(0)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        executor = Executors.newCachedThreadPool()
        createContext("/") { x ->
            hits.incrementAndGet()
            query = x.requestURI.query
            runCatching {
                gate.await(10, TimeUnit.SECONDS)
                val body = bodies[x.requestURI.path].orEmpty().toByteArray()
                x.sendResponseHeaders(200, body.size.toLong())
                x.responseBody.use { it.write(body) }
            }
            x.close()
        }
        start()
    }
    val url = "http://127.0.0.1:${server.address.port}"

    override fun close() {
        gate.countDown()
        server.stop(0)
    }
}
