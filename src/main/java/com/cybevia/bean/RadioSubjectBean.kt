package com.cybevia.bean

/**
 * 专辑
 */
data class RadioSubjectBean(
    var subjectId: String? = null,
    var subjectName: String? = null,
    var coverImgUrl: String? = null,
    var dramaList: ArrayList<RadioDramaBean>? = null,
)
