package com.cybevia.bean

/**
 * 微剧
 */
data class MiniListBean(
    var dramaId: String? = null,
    var name: String? = null,
    var coverImgUrl: String? = null,
)
