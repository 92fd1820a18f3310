package com.cybevia.bean

/**
 * 反馈页顶部说明
 */
data class ProblemSuperBean(
    var content: String? = null,
    var imgUrl: String? = null,
)
