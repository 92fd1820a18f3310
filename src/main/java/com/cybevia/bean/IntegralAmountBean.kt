package com.cybevia.bean

/**
 * 积分总额
 */
data class IntegralAmountBean(
    var integralAmount: String = "0",
)
