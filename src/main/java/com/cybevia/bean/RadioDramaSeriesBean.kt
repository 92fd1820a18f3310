package com.cybevia.bean

/**
 * 剧集. downStatus and cacheLocal are filled on the device from the download store.
 */
data class RadioDramaSeriesBean(
    var dramaSeriesId: String? = null,
    var dramaId: String? = null,
    var name: String? = null,
    var isAllowPlay: Boolean = false,
    var url: String? = null,
    var m3u8: String? = null,
    var downStatus: Int = 0,
    var cacheLocal: Boolean = false,
)
