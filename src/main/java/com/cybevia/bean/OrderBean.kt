package com.cybevia.bean

/**
 * 订单. status 1 means paid.
 */
data class OrderBean(
    var orderNo: String? = null,
    var status: Int? = 0,
    var payUrl: String? = null,
    var invokeParams: InvokeParams? = null,
) {
    data class InvokeParams(
        var codeUrl: String? = null,
    )
}
