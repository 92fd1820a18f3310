package com.cybevia.param

/**
 * Paging parameters of the drama lists, turned into a request map by StringUtils.objectToMap01;
 * fields left null are not sent.
 */
data class DramaParam(
    val pageSize: String? = null,
    val pageNum: String? = null,
    val isMini: String? = null
)
