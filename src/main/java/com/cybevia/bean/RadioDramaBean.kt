package com.cybevia.bean

/**
 * 广播剧
 */
data class RadioDramaBean(
    var dramaId: String? = null,
    var name: String? = null,
    var coverImgUrl: String? = null,
    var stateFlag: String? = null,
    var listenPermission: String? = null,
    var dramaLikeNum: String? = null,
    var collectNum: String? = null,
    var dramaSeriesList: ArrayList<RadioDramaSeriesBean>? = null,
)
