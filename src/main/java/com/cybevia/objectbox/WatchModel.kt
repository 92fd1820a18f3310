package com.cybevia.objectbox

/**
 * Where playback of a drama stopped, in milliseconds.
 */
data class WatchModel(
    var dramaId: String? = null,
    var currentPlayTime: Long? = null
)
