package com.cybevia.objectbox

/**
 * One stored episode of the play list or the download list, keyed by mid (the dramaSeriesId).
 * uri is the audio url and coverUri the m3u8 address; downStatus and lyric are set for
 * downloaded episodes.
 */
data class Music(
    var mid: String? = null,
    var title: String? = null,
    var uri: String? = null,
    var coverUri: String? = null,
    var allowPlay: Boolean = false,
    var downStatus: Int? = null,
    var lyric: String? = null
)
