/*
 * The app's small local store: search history, the play list, the download list and the watch
 * list, each kept as JSON in the app's SharedPreferences.
 */
package com.cybevia.objectbox

import android.content.Context
import android.content.SharedPreferences

import com.cybevia.bean.SearchHistoryBean
import com.google.gson.Gson

import me.hgj.jetpackmvvm.base.appContext

object ObjectBox {

    private const val SEARCH_HISTORY = "searchHistory"
    private const val MUSIC_LIST = "musicList"
    private const val DOWN_MUSIC_LIST = "downMusicList"
    private const val WATCH_LIST = "watchList"

    private val gson = Gson()

    private val prefs: SharedPreferences
        get() = appContext.getSharedPreferences("object_box", Context.MODE_PRIVATE)

    /**
     * Puts the keyword first; an earlier copy of it is removed, and a blank keyword is not kept.
     */
    fun addGoodsSearchHistory(bean: SearchHistoryBean) {
        val keyword = bean.keyword
        if (keyword.isBlank()) return
        val history = querySearchHistoryList()
        history.remove(keyword)
        history.add(0, keyword)
        write(SEARCH_HISTORY, history)
    }

    /**
     * Stored keywords, newest first, each once.
     */
    fun querySearchHistoryList(): MutableList<String> =
        read(SEARCH_HISTORY, Array<String>::class.java)

    fun cleanSearchHistory() {
        prefs.edit().remove(SEARCH_HISTORY).apply()
    }

    fun queryMusicList(): MutableList<Music> = read(MUSIC_LIST, Array<Music>::class.java)

    /**
     * Replaces the stored play list with list.
     */
    fun saveMusicList(list: List<Music>) {
        write(MUSIC_LIST, list)
    }

    fun queryDownMusicList(): MutableList<Music> = read(DOWN_MUSIC_LIST, Array<Music>::class.java)

    fun getWatchList(): MutableList<WatchModel> = read(WATCH_LIST, Array<WatchModel>::class.java)

    /**
     * Keeps where playback of a drama stopped, one entry per drama.
     */
    fun saveWatch(watch: WatchModel) {
        write(WATCH_LIST, getWatchList().filter { it.dramaId != watch.dramaId } + watch)
    }

    private fun <T> read(key: String, type: Class<Array<T>>): MutableList<T> {
        val json = prefs.getString(key, null) ?: return mutableListOf()
        return gson.fromJson(json, type)?.toMutableList() ?: mutableListOf()
    }

    private fun write(key: String, list: List<*>) {
        prefs.edit().putString(key, gson.toJson(list)).apply()
    }
}
