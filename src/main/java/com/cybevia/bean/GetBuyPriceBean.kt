package com.cybevia.bean

/**
 * 剧集价格和剩余额度
 */
data class GetBuyPriceBean(
    var price: String = "0",
    var remainNum: Int = 0,
)
