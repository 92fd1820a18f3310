package com.cybevia.bean

/**
 * 已购剧集
 */
data class PurchasedDramaBean(
    var dramaId: String? = null,
    var name: String? = null,
    var coverImgUrl: String? = null,
    var createTime: String? = null,
)
