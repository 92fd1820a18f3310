package com.cybevia.bean

/**
 * 支付配置
 */
data class PayConfigBean(
    var notice: String = "",
)
