package com.cybevia.bean

/**
 * 启动页配置
 */
data class AppSplashConfigBean(
    var imgUrl: String? = null,
    var linkUrl: String? = null,
)
