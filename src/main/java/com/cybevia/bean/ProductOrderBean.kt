package com.cybevia.bean

/**
 * 积分商城订单
 */
data class ProductOrderBean(
    var id: String? = null,
    var productId: String? = null,
    var productName: String? = null,
    var productNum: Int = 0,
    var state: String? = null,
    var createTime: String? = null,
)
