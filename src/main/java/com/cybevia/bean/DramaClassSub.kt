package com.cybevia.bean

/**
 * 广播剧分类(v2)
 */
data class DramaClassSub(
    var classId: String? = null,
    var className: String? = null,
    var parentId: String? = null,
)
