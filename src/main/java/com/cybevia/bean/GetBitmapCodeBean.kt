package com.cybevia.bean

/**
 * 图形验证码 (img is Base64)
 */
data class GetBitmapCodeBean(
    var uuid: String? = null,
    var img: String? = null,
)
