package com.cybevia.bean

/**
 * 优惠券. endTime is yyyy-MM-dd HH:mm:ss.
 */
data class CouponBean(
    var key: String = "",
    var couponName: String? = null,
    var price: String = "0",
    var endTime: String? = null,
    var isAllowUse: Boolean = false,
)
