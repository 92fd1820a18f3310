package com.cybevia.bean

/**
 * 标签
 */
data class DramaLabelBean(
    var labelId: String? = null,
    var labelName: String? = null,
)
