package com.cybevia.drama

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.Looper.getMainLooper
import android.util.Printer
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cybevia.AppTest
import com.cybevia.R
import com.cybevia.bean.UserInfoBean
import com.cybevia.eventViewModel
import com.cybevia.musicplayer.*
import com.cybevia.objectbox.Music
import com.cybevia.owner.UsageTracker
import com.cybevia.ui.drama.*
import com.cybevia.utils.CacheUtil
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.File
import java.time.Duration

/** Drama detail, playback, usage heartbeat and quality events on the backend stand-in. */
class DramaJobsTest : AppTest() {
    /** await with the clock moving, so frame callbacks (data binding) run too. */
    private fun wait(done: () -> Boolean) = await { settle(20); done() }
    private fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, String>) =
        Robolectric.buildActivity(cls, Intent(app, cls).apply { extras.forEach { putExtra(it.first, it.second) } }).setup()
    private fun detail() = open(DramaDetailActivity::class.java, "dramaId" to "1001")
    private fun play(dramaId: String, sid: String) =
        open(DramaSeriesNewPlayActivity::class.java, "dramaId" to dramaId, "dramaSeriesId" to sid).get()
    private fun service() = Robolectric.buildService(MusicPlayerService::class.java).create()
    private fun music(id: String, uri: String) = listOf(Music(id, uri = uri, allowPlay = true))
    private fun row(rv: RecyclerView, pos: Int): View {
        val spec = View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY)
        rv.measure(spec, spec); rv.layout(0, 0, 8000, 8000)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }
    private fun seek(bar: SeekBar, ms: Int) { bar.progress = ms; shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar) }
    private fun confirm() = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    private fun Class<*>.field(name: String) = getDeclaredField(name).apply { isAccessible = true }
    /** As in a new process: the session of earlier tests stops, the next start makes a new one. */
    private fun newUsageSession() {
        val t = UsageTracker::class.java
        t.field("instance").get(null)?.let { old -> old.javaClass.field("pending").get(old)
            ?.let { c -> c.javaClass.getMethod("cancel").apply { isAccessible = true }.invoke(c) } }
        t.field("instance").set(null, null)
        t.field("readyIdentity").set(null, null)
    }
    private fun installationId() = app.getSharedPreferences("usage_stats_v1", 0).getString("installationId", null)

    @Test
    fun detailShowsDramaCommentsTogglesAndPlays() {
        login()
        CacheUtil.saveUser(UserInfoBean(memberId = "10001"))
        val a = detail().get()
        val b = a.mDatabind
        wait { b.tvTitle.text.toString() == "长夜未央" && b.rvComment.adapter!!.itemCount == 3 }
        assertEquals("已完结", b.tvState.text.toString())
        assertEquals("选集（共6集）", b.tvTotal.text.toString())
        assertEquals(6, b.rvSeries.adapter!!.itemCount)
        // Hottest first, replies inline; liked by this user.
        val first = row(b.rvComment, 0)
        assertEquals(2, first.findViewById<RecyclerView>(R.id.rv_reply).adapter!!.itemCount)
        assertEquals(View.GONE, first.findViewById<View>(R.id.iv_more).visibility)
        first.findViewById<View>(R.id.iv_zan).performClick()
        await { row(b.rvComment, 0).findViewById<TextView>(R.id.tv_zan_count).text.toString() == "1" }
        // The user's own comment: more deletes it.
        row(b.rvComment, 2).findViewById<View>(R.id.iv_more).performClick()
        confirm()
        await { b.rvComment.adapter!!.itemCount == 2 }

        b.btnCollect.performClick()
        await { toast() == "已取消收藏" }
        assertTrue(b.btnLike.isSelected)
        b.btnLike.performClick()
        await { toast() == "已取消点赞" }

        b.btnPlay.performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(listOf(DramaSeriesNewPlayActivity::class.java.name, "1001", "100101"),
            listOf(next.component!!.className, next.getStringExtra("dramaId"), next.getStringExtra("dramaSeriesId")))
    }

    @Test
    fun playScreenPlaysSeeksResumesCompletesReportsAndLocks() {
        val service = service()
        val screen = open(DramaSeriesNewPlayActivity::class.java, "dramaId" to "1001", "dramaSeriesId" to "100102")
        val b = screen.get().mDatabind
        await { PlayManager.isPlaying() }
        assertEquals(listOf("100102", "选集（共6集）已完结", "73", "39", "暂停"), listOf(PlayManager.getPlayingId(),
            b.tvTotal.text, b.tvLikes.text, b.tvCollect.text, b.btnPlay.text).map { it.toString() })
        assertEquals((1..6).map { "10010$it" }, eventViewModel.buyDramaSuccessEvent.value)
        settle(2000)
        assertTrue(b.seekBar.progress >= 1500) // from dramaSeekbarProgressEvent
        b.btnPlay.performClick()
        settle(100)
        assertEquals("播放" to false, b.btnPlay.text.toString() to PlayManager.isPlaying())
        seek(b.seekBar, 90_000)
        b.btnPlay.performClick()
        settle(500)
        assertTrue(PlayManager.getPosition() >= 90_000)

        // Leaving the screen keeps the time in the watch list; another episode resumes there.
        screen.pause()
        val c = play("1001", "100103")
        wait { PlayManager.getPlayingId() == "100103" && PlayManager.getPosition() in 90_000..110_000 }

        // The report entry records once per episode within 60 s.
        val report = c.mDatabind.tvUploadQuestion
        assertEquals("报告播放问题", report.text.toString())
        report.performClick()
        confirm()
        await { toast() == "已记录，将联网发送" }
        report.performClick()
        confirm()
        await { toast() == "本集问题已记录，请稍后再试" }

        seek(c.mDatabind.seekBar, 179_000)
        settle(2000)
        assertEquals("播放" to false, c.mDatabind.btnPlay.text.toString() to PlayManager.isPlaying())

        // A locked episode offers the purchase dialog.
        val locked = play("1002", "100202")
        await { locked.supportFragmentManager.findFragmentByTag("vip") != null }
        assertEquals("100103", PlayManager.getPlayingId())
        await { backend.qualityEvents().any { it["type"].asString == "playback_report" } }
        service.destroy()
    }

    @Test
    fun heartbeatsFollowScreensAndPlaybackInSequence() {
        newUsageSession()
        val service = service()
        val screen = detail()
        await { backend.usageEvents().size == 1 }
        PlayManager.play(music("x", "http://127.0.0.1/x.mp3"), 0)
        await { backend.usageEvents().size == 2 }
        screen.pause().stop()
        await { backend.usageEvents().size == 3 }
        val id = installationId()
        assertEquals(listOf(Triple(1L, true, false), Triple(2L, true, true), Triple(3L, false, true)),
            backend.usageEvents().map {
                assertEquals(id, it["installationId"].asString)
                Triple(it["eventSeq"].asLong, it["foreground"].asBoolean, it["playing"].asBoolean)
            })
        service.destroy()
    }

    @Test
    fun qualityEventsWaitOnDiskForTheInstallationIdThenUpload() {
        newUsageSession()
        val service = service()
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException())
        val log = Looper::class.java.field("mLogging").get(getMainLooper()) as Printer
        log.println(">>>>> Dispatching to test")
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6))
        log.println("<<<<< Finished to test")
        val file = File(app.filesDir, "quality-events-v1.jsonl")
        await { file.exists() && file.readLines().size == 2 }
        Thread.sleep(1200)
        assertTrue(backend.qualityEvents().isEmpty())
        // Playback sends usage, which stores the installation id.
        PlayManager.play(music("bad", "ftp://x"), 0)
        settle(100)
        PlayManager.play(music("good", "http://127.0.0.1/x.mp3"), 0)
        settle(500)
        PlayManager.seekTo(60_000)
        settle(500)
        detail()
        await { backend.qualityEvents().size == 6 && file.readLines().isEmpty() }
        val id = installationId()
        assertEquals(setOf("app_crash", "main_thread_stall", "playback_startup:error", "playback_startup:success",
            "playback_buffer", "app_startup"), backend.qualityEvents().map {
                assertEquals(id, it["installationId"].asString)
                it["type"].asString + (it["outcome"]?.let { o -> ":" + o.asString } ?: "")
            }.toSet())
        service.destroy()
    }
}
