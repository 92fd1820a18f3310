package com.cybevia.bean

/**
 * 支付通道. payType ("alipay"/"wxpay") and isChoose are set on the device.
 */
data class PayChannelListBean(
    var channelId: String = "",
    var channelName: String = "",
    var payType: String? = null,
    var isChoose: Boolean = false,
)
