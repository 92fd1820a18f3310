package com.cybevia.drama

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.cybevia.AppTest
import com.cybevia.R
import com.cybevia.bean.UserInfoBean
import com.cybevia.eventViewModel
import com.cybevia.musicplayer.MusicPlayerService
import com.cybevia.musicplayer.PlayManager
import com.cybevia.owner.UsageTracker
import com.cybevia.ui.drama.DramaDetailActivity
import com.cybevia.ui.drama.DramaSeriesNewPlayActivity
import com.cybevia.utils.CacheUtil
import com.cybevia.viewmodel.request.RequestHomeModel
import me.hgj.jetpackmvvm.state.ResultState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** PLAN jobs 15-18 on the backend stand-in. */
class DramaJobsTest : AppTest() {
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private fun settle(ms: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun <T> intent(cls: Class<T>, vararg extras: Pair<String, String>) =
        Intent(app, cls).apply { extras.forEach { putExtra(it.first, it.second) } }
    private fun play(dramaId: String, sid: String) = Robolectric.buildActivity(DramaSeriesNewPlayActivity::class.java,
        intent(DramaSeriesNewPlayActivity::class.java, "dramaId" to dramaId, "dramaSeriesId" to sid)).setup()
    private fun row(rv: RecyclerView, pos: Int): View {
        rv.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(8000, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 720, 8000)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }
    /** Like await, with the clock moving, so frame callbacks (data binding) run too. */
    private fun wait(done: () -> Boolean) = await { settle(20); done() }
    private fun confirm() = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun detailShowsDramaCommentsTogglesAndPlays() {
        login()
        CacheUtil.saveUser(UserInfoBean(memberId = "10001"))
        val model = RequestHomeModel()
        model.addComment("100102", "我的评论")
        await { model.addCommentResult.value is ResultState.Success }
        val a = Robolectric.buildActivity(DramaDetailActivity::class.java,
            intent(DramaDetailActivity::class.java, "dramaId" to "1001")).setup().get()
        val b = a.mDatabind
        wait { println("DBG title=${b.tvTitle.text} c=${b.rvComment.adapter!!.itemCount} add=${model.addCommentResult.value}"); b.tvTitle.text.toString() == "长夜未央" && b.rvComment.adapter!!.itemCount == 3 }
        assertEquals("已完结", b.tvState.text.toString())
        assertEquals("选集（共6集）", b.tvTotal.text.toString())
        assertEquals(6, b.rvSeries.adapter!!.itemCount)
        // Hottest first: the comment liked by this user, with its two replies inline.
        val first = row(b.rvComment, 0)
        assertEquals(2, first.findViewById<RecyclerView>(R.id.rv_reply).adapter!!.itemCount)
        assertEquals(View.GONE, first.findViewById<View>(R.id.iv_more).visibility)
        first.findViewById<View>(R.id.iv_zan).performClick()
        await { row(b.rvComment, 0).findViewById<TextView>(R.id.tv_zan_count).text.toString() == "1" }
        // The user's own comment offers more: delete after confirm.
        row(b.rvComment, 2).findViewById<View>(R.id.iv_more).performClick()
        confirm()
        await { b.rvComment.adapter!!.itemCount == 2 }

        b.btnCollect.performClick()
        await { toast() == "已收藏" }
        b.btnCollect.performClick()
        await { toast() == "已取消收藏" }
        b.btnLike.performClick()
        await { toast() == "已点赞" }

        b.btnPlay.performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(DramaSeriesNewPlayActivity::class.java.name, next.component!!.className)
        assertEquals("1001" to "100101", next.getStringExtra("dramaId") to next.getStringExtra("dramaSeriesId"))
    }

    @Test
    fun playScreenPlaysSeeksResumesCompletesReportsAndLocks() {
        val service = Robolectric.buildService(MusicPlayerService::class.java).create()
        val a = play("1001", "100102").get()
        val b = a.mDatabind
        await { PlayManager.isPlaying() }
        assertEquals("100102", PlayManager.getPlayingId())
        assertEquals("选集（共6集）已完结", b.tvTotal.text.toString())
        assertEquals("73" to "39", b.tvLikes.text.toString() to b.tvCollect.text.toString())
        assertEquals((1..6).map { "10010$it" }, eventViewModel.buyDramaSuccessEvent.value)
        assertEquals("暂停", b.btnPlay.text.toString())
        settle(2000)
        assertTrue(eventViewModel.dramaSeekbarProgressEvent.value!! >= 1500)
        assertEquals(eventViewModel.dramaSeekbarProgressEvent.value, b.seekBar.progress)
        b.btnPlay.performClick()
        settle(100)
        assertEquals("播放" to false, b.btnPlay.text.toString() to PlayManager.isPlaying())
        b.seekBar.progress = 90_000
        shadowOf(b.seekBar).onSeekBarChangeListener.onStopTrackingTouch(b.seekBar)
        b.btnPlay.performClick()
        settle(500)
        assertTrue(PlayManager.getPosition() >= 90_000)

        // Another episode while this one plays: it resumes from the drama's watch-list time.
        app.getSharedPreferences("object_box", 0).edit()
            .putString("watchList", """[{"dramaId":"1001","currentPlayTime":42000}]""").commit()
        val c = play("1001", "100103").get()
        await { PlayManager.getPlayingId() == "100103" && PlayManager.getPosition() in 42_000..60_000 }

        // The report entry records once per episode within 60 s.
        val report = c.mDatabind.tvUploadQuestion
        assertEquals("报告播放问题", report.text.toString())
        report.performClick()
        confirm()
        await { toast() == "已记录，将联网发送" }
        report.performClick()
        confirm()
        assertEquals("本集问题已记录，请稍后再试", toast())

        c.mDatabind.seekBar.progress = 179_000
        shadowOf(c.mDatabind.seekBar).onSeekBarChangeListener.onStopTrackingTouch(c.mDatabind.seekBar)
        settle(2000)
        assertEquals("播放" to false, c.mDatabind.btnPlay.text.toString() to PlayManager.isPlaying())

        // A locked episode offers the purchase dialog instead of playing.
        val locked = play("1002", "100202").get()
        await { locked.supportFragmentManager.findFragmentByTag("vip") != null }
        assertEquals("100103", PlayManager.getPlayingId())
        await { backend.qualityEvents().any { it["type"].asString == "playback_report" } }
        service.destroy()
    }
}
