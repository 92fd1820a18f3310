package com.cybevia.bean

/**
 * 反馈问题类型
 */
data class ProblemClassBean(
    var id: String? = null,
    var className: String? = null,
)
