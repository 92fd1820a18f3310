package com.cybevia.bean

/**
 * 专辑列表项
 */
data class RadioSubjectListBean(
    var subjectId: String? = null,
    var subjectName: String? = null,
)
