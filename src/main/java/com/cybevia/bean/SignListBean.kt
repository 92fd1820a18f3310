package com.cybevia.bean

/**
 * 签到日. signDate is yyyy-MM-dd; rewardCurrency is "bamboo", "integral" or another reward kind.
 */
data class SignListBean(
    var signDate: String = "",
    var isSign: Boolean = false,
    var isRepair: Boolean = false,
    var integralNum: String = "0",
    var rewardCurrency: String = "",
    var dayNum: String = "0",
)
