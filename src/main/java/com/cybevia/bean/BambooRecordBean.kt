package com.cybevia.bean

/**
 * 竹豆明细
 */
data class BambooRecordBean(
    var amount: String = "0",
    var incomeType: String? = null,
    var remark: String? = null,
    var createTime: String? = null,
)
