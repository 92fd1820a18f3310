package com.cybevia.bean

/**
 * 搜索历史
 */
data class SearchHistoryBean(
    var keyword: String = "",
)
