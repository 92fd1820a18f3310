package com.cybevia.bean

/**
 * 分类及其标签
 */
data class ClassLabelBean(
    var classId: String? = null,
    var className: String? = null,
    var labelList: ArrayList<DramaLabelBean>? = null,
)
