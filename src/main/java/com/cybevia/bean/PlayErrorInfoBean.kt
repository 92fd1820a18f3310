package com.cybevia.bean

/**
 * 播放错误: player error code and error kind
 */
data class PlayErrorInfoBean(
    var errorCode: Int = 0,
    var type: Int = 0,
)
