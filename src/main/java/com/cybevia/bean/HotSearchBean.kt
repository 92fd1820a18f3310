package com.cybevia.bean

/**
 * 热搜词
 */
data class HotSearchBean(
    var keyword: String? = null,
)
