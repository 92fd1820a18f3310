package com.cybevia.bean

/**
 * 首页标签
 */
data class HomeLabelBean(
    var labelId: Long? = 0L,
    var labelName: String? = null,
    var isChoose: Boolean = false,
    var dramaInfoVos: ArrayList<RadioDramaBean>? = null,
)
