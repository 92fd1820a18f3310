package com.cybevia.bean

/**
 * 版本
 */
data class VersionBean(
    var versionCode: Int = 0,
    var versionName: String? = null,
    var content: String? = null,
)
