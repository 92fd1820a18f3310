package com.cybevia.bean

/**
 * 积分商品
 */
data class IntegralProductBean(
    var productId: String? = null,
    var productName: String? = null,
    var integralPrice: String = "0",
    var stock: Int = 0,
)
