package com.cybevia.bean

/**
 * 会员有效期提示
 */
data class VipTipsBean(
    var validTime: String? = null,
    var tips: String? = null,
)
