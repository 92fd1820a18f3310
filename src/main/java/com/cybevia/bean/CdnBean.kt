package com.cybevia.bean

/**
 * 线路
 */
data class CdnBean(
    var lineId: String? = null,
    var lineName: String? = null,
)
