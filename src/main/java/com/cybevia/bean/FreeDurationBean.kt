package com.cybevia.bean

/**
 * 会员身份与到期时间 (expiryTime is yyyy-MM-dd HH:mm:ss).
 */
data class FreeDurationBean(
    var memberIdentity: Int = 0,
    var expiryTime: String = "",
)
