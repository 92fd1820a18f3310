package com.cybevia.bean

/**
 * 积分商城banner
 */
data class ProductBannerBean(
    var imgUrl: String? = null,
    var linkUrl: String? = null,
)
