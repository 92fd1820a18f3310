package com.cybevia.bean

/**
 * 上传结果
 */
data class UploadResultBean(
    var ossId: String? = null,
    var url: String? = null,
)
