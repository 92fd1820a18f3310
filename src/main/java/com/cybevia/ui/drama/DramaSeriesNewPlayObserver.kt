/*
 * Applies a loaded RadioDramaBean to the series-play screen by writing straight into the
 * activity's fields, views and request models. When activity.isChangePlayChannel is set, it only
 * refreshes the episode list, syncs each episode's play permission, url and m3u8 into the stored
 * music records, publishes the allowed ids and clears the flag. Otherwise it fills the page from
 * the bean, marks download state from the download store, runs the same sync, and then keeps the
 * current playback, switches to activity.dramaSeriesId or starts it. activity.radioDramaSeriesBean
 * must be non-null whenever chooseSeriesV2 is reached.
 */
package com.cybevia.ui.drama

import com.cybevia.bean.RadioDramaBean
import com.cybevia.eventViewModel
import com.cybevia.musicplayer.PlayManager
import com.cybevia.objectbox.ObjectBox

/**
 * Implements the function type, so an instance can be passed wherever a (RadioDramaBean) -> Unit
 * callback is expected; all its work happens in invoke.
 */
internal class DramaSeriesNewPlayObserver(
    private val activity: DramaSeriesNewPlayActivity
) : (RadioDramaBean) -> Unit {

    private fun scrollToPlayPosition(activity: DramaSeriesNewPlayActivity) {
        // Relies on playPosition, which invoke sets from the episode currently held by
        // PlayManager.
        activity.mDatabind.rvSeries.scrollToPosition(activity.playPosition)
    }

    override fun invoke(it: RadioDramaBean) {
        if (activity.isChangePlayChannel) {
            // An empty list leaves the adapter's previous data in place; a null list makes the !!
            // throw.
            if (it.dramaSeriesList!!.size > 0) {
                activity.dramaSeriesAdapter.setList(it.dramaSeriesList!!)
            }
            // Stored music records are matched to episodes by mid == dramaSeriesId. Episodes
            // without a stored record are skipped. The list collects ids of allowed episodes, with
            // a null id added as "".
            val musicList = ObjectBox.queryMusicList()
            val list = arrayListOf<String>()
            it.dramaSeriesList?.forEach { dramaSeriesBean ->
                if (dramaSeriesBean.isAllowPlay) {
                    list.add(dramaSeriesBean.dramaSeriesId ?: "")
                }
                musicList.find { music ->
                    music.mid == dramaSeriesBean.dramaSeriesId
                }?.run {
                    allowPlay = dramaSeriesBean.isAllowPlay
                }
                musicList.find { music ->
                    music.mid == dramaSeriesBean.dramaSeriesId
                }?.run {
                    uri = dramaSeriesBean.url
                }
                musicList.find { music ->
                    music.mid == dramaSeriesBean.dramaSeriesId
                }?.run {
                    coverUri = dramaSeriesBean.m3u8
                }
            }
            ObjectBox.saveMusicList(musicList)
            // Observers of buyDramaSuccessEvent receive the ids of the playable episodes.
            eventViewModel.buyDramaSuccessEvent.value = list
            // Cleared so that the next delivery takes the full page-setup path below.
            activity.isChangePlayChannel = false
        } else {
            activity.requestAddBehaviorLogModel.addBehaviorLog(
                "page",
                "dramaPlayDetail",
                null,
                null,
                "进入剧播放详情页 剧名 ${it.name}"
            )
            activity.radioDramaBean = it
            // A missing dramaId becomes "", and that value is what likeQuery and collectQuery
            // receive.
            activity.dramaId = it.dramaId ?: ""
            it.dramaSeriesList?.let { dramaList ->
                activity.dramaSeriesAdapter.setList(dramaList)
            }
            activity.coverImgUrl = it.coverImgUrl ?: ""
            activity.mlistenPermission = it.listenPermission
            activity.mDatabind.tvLikes.setText(it.dramaLikeNum)
            activity.mDatabind.tvCollect.setText(it.collectNum)
            activity.requestHomeModel.likeQuery(activity.dramaId)
            activity.requestHomeModel.collectQuery(activity.dramaId)

            // User info is fetched only while requestUserInfo is false.
            if (!activity.requestUserInfo) activity.requestUserModel.getUserInfo()
            // If several episodes share the playing id, the last index wins; if none match,
            // playPosition keeps its previous value.
            it.dramaSeriesList?.forEachIndexed { index, radioDramaSeriesBean ->
                if (radioDramaSeriesBean.dramaSeriesId == PlayManager.getPlayingId()) {
                    activity.playPosition = index
                }
            }

            // Each episode takes downStatus from its download record, or 0 when none exists.
            // cacheLocal is only ever set to true here, when that record has a lyric; it is never
            // reset.
            val downMusicList = ObjectBox.queryDownMusicList()
            it.dramaSeriesList?.forEachIndexed { _, radioDramaSeriesBean ->
                val downMusic =
                    downMusicList.find { music ->
                        music.mid == radioDramaSeriesBean.dramaSeriesId
                    }
                radioDramaSeriesBean.downStatus = downMusic?.downStatus ?: 0
                if (downMusic?.lyric != null) radioDramaSeriesBean.cacheLocal = true
            }

            // The list is set again after the download flags are written, so the adapter holds the
            // updated beans.
            if (it.dramaSeriesList!!.size > 0) {
                activity.dramaSeriesAdapter.setList(it.dramaSeriesList!!)
            }
            val musicList = ObjectBox.queryMusicList()
            val list = arrayListOf<String>()
            it.dramaSeriesList?.forEach { dramaSeriesBean ->
                if (dramaSeriesBean.isAllowPlay) {
                    list.add(dramaSeriesBean.dramaSeriesId ?: "")
                }
                musicList.find { music ->
                    music.mid == dramaSeriesBean.dramaSeriesId
                }?.run {
                    allowPlay = dramaSeriesBean.isAllowPlay
                }
                musicList.find { music ->
                    music.mid == dramaSeriesBean.dramaSeriesId
                }?.run {
                    uri = dramaSeriesBean.url
                }
                musicList.find { music ->
                    music.mid == dramaSeriesBean.dramaSeriesId
                }?.run {
                    coverUri = dramaSeriesBean.m3u8
                }
            }
            ObjectBox.saveMusicList(musicList)
            eventViewModel.buyDramaSuccessEvent.value = list
            // The heading combines the episode count with stateFlag; it needs a non-null list.
            activity.mDatabind.tvTotal.setText(
                "选集（共${it.dramaSeriesList!!.size}集）" +
                        "${it.stateFlag}"
            )
            activity.requestHomeModel.collectQuery(it.dramaId ?: "")

            // Play controls and mode are refreshed before deciding what to play.
            activity.updatePlayStatus(PlayManager.isPlaying())
            activity.updateMode(false)

            if (PlayManager.isPlaying()) {
                // Another episode is playing, so it is stopped and playback moves to
                // activity.dramaSeriesId.
                if (PlayManager.getPlayingId() != activity.dramaSeriesId) {
                    PlayManager.stop()
                    // The position stays 0 when no episode matches. For example, with ids [a, b,
                    // c] and dramaSeriesId b, the position is 1.
                    var position = 0
                    it.dramaSeriesList?.forEachIndexed { index, dramaSeriesBean ->
                        if (activity.dramaSeriesId == dramaSeriesBean.dramaSeriesId) {
                            position = index
                        }
                    }
                    // Resumes from the saved time for this drama if the watch list has an entry
                    // for it, otherwise from 0. The seek is issued before chooseSeriesV2.
                    val watch =
                        ObjectBox.getWatchList().find { watchModel -> watchModel.dramaId == activity.dramaId }
                    if (watch == null) {
                        PlayManager.seekTo(0)
                    } else {
                        PlayManager.seekTo(watch.currentPlayTime?.toInt() ?: 0)
                    }
                    activity.chooseSeriesV2(
                        activity.radioDramaSeriesBean!!,
                        position
                    )
                } else {
                    // The right episode is already playing, so only the barrage is reloaded. The
                    // scroll is posted so that it runs after the list update has been laid out.
                    activity.requestHomeModel.getBarrageList(activity.dramaSeriesId)
                    activity.mDatabind.rvSeries.post { scrollToPlayPosition(activity) }
                }
            } else {
                // Nothing is playing, so an episode is always chosen, falling back to index 0 when
                // no episode matches.
                var position = 0
                it.dramaSeriesList?.forEachIndexed { index, dramaSeriesBean ->
                    if (activity.dramaSeriesId == dramaSeriesBean.dramaSeriesId) {
                        position = index
                    }
                }
                activity.chooseSeriesV2(
                    activity.radioDramaSeriesBean!!,
                    position
                )
            }
        }
    }
}
