package com.cybevia.bean

/**
 * 积分/竹豆流水. createTime is yyyy-MM-dd HH:mm:ss.
 */
data class IntegralLogBean(
    var amount: String = "0",
    var remark: String? = null,
    var createTime: String = "",
)
