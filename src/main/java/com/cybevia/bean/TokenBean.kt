package com.cybevia.bean

/**
 * 登录凭证
 */
data class TokenBean(
    var token: String = "",
)
