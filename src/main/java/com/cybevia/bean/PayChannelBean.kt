package com.cybevia.bean

/**
 * 支付通道 by pay method
 */
data class PayChannelBean(
    var alipay: ArrayList<PayChannelListBean>? = arrayListOf(),
    var wxpay: ArrayList<PayChannelListBean>? = arrayListOf(),
)
