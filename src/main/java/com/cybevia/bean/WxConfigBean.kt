package com.cybevia.bean

/**
 * 微信小程序支付配置
 */
data class WxConfigBean(
    var appId: String? = null,
    var userName: String? = null,
    var path: String? = null,
    var miniprogramType: Int? = 0,
)
