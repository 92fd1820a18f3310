package com.cybevia.bean

/**
 * 问题反馈
 */
data class ProblemFeedbackBean(
    var id: String? = null,
    var problemClass: String? = null,
    var detailContent: String? = null,
    var replyContent: String? = null,
    var createTime: String? = null,
)
