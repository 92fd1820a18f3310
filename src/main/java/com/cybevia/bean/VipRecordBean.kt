package com.cybevia.bean

/**
 * 会员订单记录
 */
data class VipRecordBean(
    var orderNo: String? = null,
    var productName: String? = null,
    var payPrice: String = "0",
    var status: Int = 0,
    var createTime: String? = null,
)
