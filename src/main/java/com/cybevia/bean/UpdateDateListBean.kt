package com.cybevia.bean

/**
 * 日期筛选项
 */
data class UpdateDateListBean(
    var date: String? = null,
    var label: String? = null,
)
