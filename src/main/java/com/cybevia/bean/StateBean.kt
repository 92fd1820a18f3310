package com.cybevia.bean

/**
 * 状态 (收藏/点赞 1 = on; 连载状态列表 with its label)
 */
data class StateBean(
    var state: Int = 0,
    var label: String? = null,
)
