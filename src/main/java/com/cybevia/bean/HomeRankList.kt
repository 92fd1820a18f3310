package com.cybevia.bean

/**
 * 首页榜单. choose is read from Java as isChoose().
 */
data class HomeRankList(
    var rankId: String = "",
    var rankName: String? = null,
    @get:JvmName("isChoose")
    var choose: Boolean = false,
    var dramaInfoVos: ArrayList<RadioDramaBean>? = null,
)
