package com.cybevia.bean

/**
 * 公告
 */
data class NoticeBean(
    var noticeId: String? = null,
    var noticeTitle: String? = null,
    var createTime: String? = null,
)
