package com.cybevia.bean

/**
 * 剧集下单结果
 */
data class DramaPlaceOrderBean(
    var orderNo: String? = null,
    var price: String? = null,
)
