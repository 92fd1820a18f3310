package com.cybevia.bean

/**
 * 广播剧分类
 */
data class DramaClass(
    var classId: String? = null,
    var className: String? = null,
)
