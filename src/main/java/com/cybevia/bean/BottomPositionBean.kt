package com.cybevia.bean

/**
 * 主页底部切换: tab position, the switch reason and its value (e.g. a label id).
 */
data class BottomPositionBean(
    var position: Int = 0,
    var type: String = "",
    var value: String = "",
)
