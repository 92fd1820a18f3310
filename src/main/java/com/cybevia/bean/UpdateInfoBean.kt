package com.cybevia.bean

/**
 * 版本信息. deviceType 0 is Android.
 */
data class UpdateInfoBean(
    var deviceType: Int = 0,
    var versionCode: Int = 0,
    var versionName: String? = null,
)
