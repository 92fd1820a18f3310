package com.cybevia.param

/**
 * Body of one behaviour log entry; fields left null are not sent.
 */
data class AddBehaviorLogParam(
    var actionTime: String? = null,
    var action: String? = null,
    var actionTarget: String? = null,
    var appVersion: String? = null,
    var deviceInfo: String? = null,
    var referrer: String? = null,
    var extraData: String? = null,
    var remark: String? = null
)
