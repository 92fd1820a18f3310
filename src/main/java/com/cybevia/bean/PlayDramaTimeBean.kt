package com.cybevia.bean

/**
 * 播放进度 in milliseconds
 */
data class PlayDramaTimeBean(
    var currentTime: Long = 0L,
    var duration: Long = 0L,
)
