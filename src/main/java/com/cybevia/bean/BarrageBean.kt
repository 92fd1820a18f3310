package com.cybevia.bean

/**
 * 弹幕
 */
data class BarrageBean(
    var content: String? = null,
    var bulletScreenTime: String? = null,
    var memberId: String? = null,
)
