package com.cybevia.bean

/**
 * 播放记录
 */
data class PlayRecordBean(
    var id: String? = null,
    var dramaId: String? = null,
    var dramaSeriesId: String? = null,
    var name: String? = null,
    var coverImgUrl: String? = null,
    var currentPlayTime: Long = 0L,
    var createTime: String? = null,
)
