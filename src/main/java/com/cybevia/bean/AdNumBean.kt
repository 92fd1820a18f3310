package com.cybevia.bean

/**
 * 今日看广告次数
 */
data class AdNumBean(
    var viewNum: Int = 0,
    var maxNum: Int = 0,
)
