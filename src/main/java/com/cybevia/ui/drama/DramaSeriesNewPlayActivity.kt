/*
 * The series-play screen (extras dramaId, dramaSeriesId): loads the requested episode, then the
 * drama, whose result DramaSeriesNewPlayObserver applies to this screen; episodes play through
 * PlayManager. A locked episode offers the purchase dialog instead. The play button pauses and
 * resumes, the seek bar follows dramaSeekbarProgressEvent and seeks when released, and the
 * service's play-state broadcast keeps the button in step.
 */
package com.cybevia.ui.drama

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import com.cybevia.base.BaseActivity
import com.cybevia.bean.RadioDramaBean
import com.cybevia.bean.RadioDramaSeriesBean
import com.cybevia.databinding.ActivityDramaSeriesNewPlayBinding
import com.cybevia.eventViewModel
import com.cybevia.ext.init
import com.cybevia.musicplayer.MusicPlayerService
import com.cybevia.musicplayer.PlayManager
import com.cybevia.objectbox.Music
import com.cybevia.objectbox.ObjectBox
import com.cybevia.objectbox.WatchModel
import com.cybevia.ui.adapter.DramaSeriesAdapter
import com.cybevia.ui.user.DialogVipBuyFragment
import com.cybevia.utils.CacheUtil
import com.cybevia.utils.ToastUtils
import com.cybevia.viewmodel.request.RequestAddBehaviorLogModel
import com.cybevia.viewmodel.request.RequestHomeModel
import com.cybevia.viewmodel.request.RequestUserModel
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.parseState

class DramaSeriesNewPlayActivity : BaseActivity<BaseViewModel, ActivityDramaSeriesNewPlayBinding>() {
    val requestHomeModel: RequestHomeModel by lazy { RequestHomeModel() }
    val requestUserModel: RequestUserModel by lazy { RequestUserModel() }
    val requestAddBehaviorLogModel: RequestAddBehaviorLogModel by lazy { RequestAddBehaviorLogModel() }
    val dramaSeriesAdapter: DramaSeriesAdapter by lazy { DramaSeriesAdapter() }

    var dramaId = ""
    var dramaSeriesId = ""
    var radioDramaBean: RadioDramaBean? = null
    /** The requested episode, then the chosen one. */
    var radioDramaSeriesBean: RadioDramaSeriesBean? = null
    var coverImgUrl = ""
    var mlistenPermission: String? = null
    var playPosition = 0
    /** Set only when the play line changed, so the next detail result refreshes the episodes only. */
    var isChangePlayChannel = false
    /** True once the user info has been loaded on this screen. */
    var requestUserInfo = false

    private val playStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updatePlayStatus(PlayManager.isPlaying())
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        dramaId = intent.getStringExtra("dramaId") ?: ""
        dramaSeriesId = intent.getStringExtra("dramaSeriesId") ?: ""
        mDatabind.toolbar.setNavigationOnClickListener { finish() }
        mDatabind.rvSeries.init(LinearLayoutManager(this), dramaSeriesAdapter)
        dramaSeriesAdapter.setOnItemClickListener { _, _, position ->
            chooseSeriesV2(dramaSeriesAdapter.data[position], position)
        }
        mDatabind.btnPlay.setOnClickListener {
            when {
                PlayManager.isPlaying() -> PlayManager.pause()
                PlayManager.getPlayingId() == dramaSeriesId -> PlayManager.resume()
                else -> radioDramaSeriesBean?.let { chooseSeriesV2(it, playPosition) }
            }
        }
        mDatabind.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) = PlayManager.seekTo(seekBar.progress)
        })
        val filter = IntentFilter(MusicPlayerService.PLAY_STATE_CHANGED)
        // From API 33 a receiver of the app's own broadcasts must be registered as not exported.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(playStateReceiver, filter, RECEIVER_NOT_EXPORTED)
        else registerReceiver(playStateReceiver, filter)
    }

    override fun createObserver() {
        requestHomeModel.dramaSeriesDetailResult.observe(this) {
            parseState(it, { bean ->
                radioDramaSeriesBean = bean
                requestHomeModel.dramaDetail(dramaId)
            }, { error -> ToastUtils.makeText(error.errorMsg) })
        }
        requestHomeModel.dramaDetailResult.observe(this) {
            parseState(it, DramaSeriesNewPlayObserver(this), { error -> ToastUtils.makeText(error.errorMsg) })
        }
        requestHomeModel.likeQueryResult.observe(this) {
            parseState(it, { state -> mDatabind.tvLikes.isSelected = state.state == 1 })
        }
        requestHomeModel.collectQueryResult.observe(this) {
            parseState(it, { state -> mDatabind.tvCollect.isSelected = state.state == 1 })
        }
        requestUserModel.userInfoData.observe(this) {
            parseState(it, { user ->
                requestUserInfo = true
                CacheUtil.saveUser(user)
            })
        }
        eventViewModel.dramaSeekbarProgressEvent.observe(this) {
            val duration = PlayManager.getDuration().toInt()
            mDatabind.seekBar.max = duration
            mDatabind.seekBar.progress = it
            mDatabind.tvTime.text = "${time(it)}/${time(duration)}"
        }
    }

    override fun initData() {
        requestHomeModel.dramaSeriesDetail(dramaSeriesId)
    }

    fun updatePlayStatus(isPlaying: Boolean) {
        mDatabind.btnPlay.text = if (isPlaying) "暂停" else "播放"
    }

    /** The screen has a single play mode (one episode at a time), so there is nothing to switch. */
    fun updateMode(change: Boolean) {}

    /**
     * Selects the episode at position; a playable one replaces the play list with this drama's
     * episodes and plays it, a locked one opens the purchase dialog.
     */
    fun chooseSeriesV2(bean: RadioDramaSeriesBean, position: Int) {
        radioDramaSeriesBean = bean
        dramaSeriesId = bean.dramaSeriesId ?: ""
        playPosition = position
        dramaSeriesAdapter.selected = dramaSeriesId
        dramaSeriesAdapter.notifyDataSetChanged()
        mDatabind.toolbar.title = bean.name
        if (!bean.isAllowPlay) {
            DialogVipBuyFragment().show(supportFragmentManager, "vip")
            return
        }
        val musicList = dramaSeriesAdapter.data.map {
            Music(mid = it.dramaSeriesId, title = it.name, uri = it.url, coverUri = it.m3u8, allowPlay = it.isAllowPlay)
        }
        ObjectBox.saveMusicList(musicList)
        PlayManager.play(musicList, position)
        requestHomeModel.getBarrageList(dramaSeriesId)
    }

    override fun onPause() {
        // The watch list is where the next visit of this drama resumes.
        if (PlayManager.getPlayingId() == dramaSeriesId) ObjectBox.saveWatch(WatchModel(dramaId, PlayManager.getPosition()))
        super.onPause()
    }

    override fun onDestroy() {
        unregisterReceiver(playStateReceiver)
        super.onDestroy()
    }

    private fun time(ms: Int) = "%02d:%02d".format(ms / 60000, ms / 1000 % 60)
}
