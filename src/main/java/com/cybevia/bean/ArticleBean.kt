package com.cybevia.bean

/**
 * 文章
 */
data class ArticleBean(
    var id: String? = null,
    var title: String? = null,
    var content: String? = null,
    var shareNum: Int = 0,
    var createTime: String? = null,
)
