package com.cybevia.bean

/**
 * 优惠价格预览
 */
data class PreferentialPriceBean(
    var productId: String? = null,
    var payPrice: String = "0",
    var preferentialPrice: Double = 0.0,
    var preferentialPriceStr: String? = null,
    var payBambooBean: String = "0",
    var preferentialBambooBeanStr: String? = null,
)
