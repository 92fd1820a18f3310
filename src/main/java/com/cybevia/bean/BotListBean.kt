package com.cybevia.bean

/**
 * 首页Bot
 */
data class BotListBean(
    var dramaId: String? = null,
    var botName: String? = null,
    var backgroundUrl: String? = null,
    var connectNum: Int = 0,
    var labelList: ArrayList<DramaLabelBean>? = null,
)
